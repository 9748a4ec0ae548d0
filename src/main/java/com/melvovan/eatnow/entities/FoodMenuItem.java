/*
 * Read by ExpandableMenuAdapter, which shows cat_name as a group header and each catItem entry as
 * a child row.
 */
package com.melvovan.eatnow.entities;

import java.util.ArrayList;

/**
 * A menu category and its items.
 */
public class FoodMenuItem {

    private String cat_name;
    private ArrayList<OrderItem> catItem;

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<OrderItem> getCatItem() {
        return catItem;
    }
}
