/*
 * Carries one row as six string fields, day, fulldate, giaidau, doinha, tyso and doikhach. Each
 * setter stores its argument exactly as given, with no parsing or checks, so an unset field reads
 * back as null.
 */
package com.pro.chelseaut.model;

public class LiveScore {
    private String day;
    private String fulldate;
    private String giaidau;
    private String doinha;
    private String tyso;
    private String doikhach;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFulldate() {
        return fulldate;
    }

    public void setFulldate(String fulldate) {
        this.fulldate = fulldate;
    }

    public String getGiaidau() {
        return giaidau;
    }

    public void setGiaidau(String giaidau) {
        this.giaidau = giaidau;
    }

    public String getDoinha() {
        return doinha;
    }

    public void setDoinha(String doinha) {
        this.doinha = doinha;
    }

    /**
     * tyso is kept as text; nothing here parses it or checks its form.
     */
    public String getTyso() {
        return tyso;
    }

    public void setTyso(String tyso) {
        this.tyso = tyso;
    }

    public String getDoikhach() {
        return doikhach;
    }

    public void setDoikhach(String doikhach) {
        this.doikhach = doikhach;
    }
}
