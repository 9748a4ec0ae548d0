package com.melvovan.eatnow.entities;

import android.graphics.drawable.Drawable;

/**
 * A side menu entry. Compared by identity, so each instance is its own key in the menu map.
 */
public class DrawerItem {

    private String title;
    private Drawable icon;

    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
