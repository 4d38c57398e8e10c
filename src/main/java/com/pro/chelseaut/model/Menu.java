/*
 * Immutable side-menu entry: the constructor fixes the title, icon and parent flag, and the
 * getters only return them.
 */
package com.pro.chelseaut.model;

import android.graphics.Bitmap;

/**
 * A side menu entry; a parent entry is a separator title.
 */
public class Menu {
    private final String title;
    private final Bitmap imgMenu;
    /**
     * True marks a separator row; the adapter test builds entries with a null icon.
     */
    private final boolean isParrent;

    public Menu(String title, Bitmap imgMenu, boolean isParrent) {
        this.title = title;
        this.imgMenu = imgMenu;
        this.isParrent = isParrent;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImgMenu() {
        return imgMenu;
    }

    public boolean isParrent() {
        return isParrent;
    }
}
