/*
 * Holds one row as five string fields, vitri, tendoi, sotran, diem and gd, each stored as text
 * exactly as the setter receives it and null until set.
 */
package com.pro.chelseaut.model;

public class Standing {
    private String vitri;
    private String tendoi;
    private String sotran;
    private String diem;
    private String gd;

    public String getVitri() {
        return vitri;
    }

    public void setVitri(String vitri) {
        this.vitri = vitri;
    }

    public String getTendoi() {
        return tendoi;
    }

    public void setTendoi(String tendoi) {
        this.tendoi = tendoi;
    }

    public String getSotran() {
        return sotran;
    }

    public void setSotran(String sotran) {
        this.sotran = sotran;
    }

    /**
     * diem stays a string; nothing here parses or checks it.
     */
    public String getDiem() {
        return diem;
    }

    public void setDiem(String diem) {
        this.diem = diem;
    }

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }
}
