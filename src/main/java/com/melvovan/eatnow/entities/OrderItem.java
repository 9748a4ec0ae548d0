package com.melvovan.eatnow.entities;

public class OrderItem {

    private String item_id;
    private String item_name;
    private String item_description;
    private String item_price;

    /**
     * The unit price charged while the item is on sale.
     */
    private float item_discount;

    /**
     * Greater than 0 when the item is on sale.
     */
    public int item_sale;

    private int item_quantity;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getItem_price() {
        return item_price;
    }

    public float getItem_discount() {
        return item_discount;
    }

    public int getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(int item_quantity) {
        this.item_quantity = item_quantity;
    }
}
