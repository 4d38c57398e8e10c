/*
 * Holds one row as four string fields, vitri, cauthu, doibong and banthang, each set and read back
 * unchanged and null until set.
 */
package com.pro.chelseaut.model;

public class TopScorer {
    private String vitri;
    private String cauthu;
    private String doibong;
    private String banthang;

    public String getVitri() {
        return vitri;
    }

    public void setVitri(String vitri) {
        this.vitri = vitri;
    }

    public String getCauthu() {
        return cauthu;
    }

    public void setCauthu(String cauthu) {
        this.cauthu = cauthu;
    }

    public String getDoibong() {
        return doibong;
    }

    public void setDoibong(String doibong) {
        this.doibong = doibong;
    }

    /**
     * banthang is text like the others; no getter converts it.
     */
    public String getBanthang() {
        return banthang;
    }

    public void setBanthang(String banthang) {
        this.banthang = banthang;
    }
}
