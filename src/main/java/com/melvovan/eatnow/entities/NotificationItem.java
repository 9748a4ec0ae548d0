/*
 * A notification's text and type, with the ids of the branch, restaurant and order it refers to.
 * All of them are strings, and there are no setters.
 */
package com.melvovan.eatnow.entities;

public class NotificationItem {

    private String notification_text;
    private String notification_type;
    private String branch_id;
    private String resturant_id;
    private String order_id;

    public String getNotification_text() {
        return notification_text;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getResturant_id() {
        return resturant_id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
