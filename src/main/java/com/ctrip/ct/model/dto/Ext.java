package com.ctrip.ct.model.dto;

/** One action of the in-trip grid: its title and icon (a drawable id). */
public class Ext {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
