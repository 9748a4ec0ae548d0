package com.melvovan.eatnow.entities;

/**
 * One line of an order as it is sent to the server.
 */
public class OrderItems {

    private String item_id;
    private String item_quantity;
    private String item_price;

    public OrderItems(String item_id, String item_quantity, String item_price) {
        this.item_id = item_id;
        this.item_quantity = item_quantity;
        this.item_price = item_price;
    }
}
