/*
 * Carries one order: branch and restaurant details, the customer's contact fields, the price, the
 * type and the items, plus the tax and total arithmetic. Prices and percentages are kept as
 * strings and are parsed only inside getTax and getTotalPayableWithTax. Both methods take the
 * price as an argument instead of reading order_price, so a caller can pass either order_price or
 * discountedValue. getTotalPayableWithTax calls getTax and adds branch_delivery_price only when
 * isDelivery matches order_type. Setters exist only for the customer's name, email, phone and the
 * order type; the other fields keep what construction gave them.
 */
package com.melvovan.eatnow.entities;

import android.text.TextUtils;

import java.util.ArrayList;

public class OrderWrapper {

    private String admin_id;
    private String resturant_comission;
    private String resturant_id;
    private String branch_id;
    private String user_id;
    private String user_fname;
    private String user_lname;
    private String user_email;
    private String user_phoneno;
    private String user_address;
    private String order_price;
    private String order_type;
    private String order_status;
    private String order_delivery_time;
    private String sales_tax;
    private String branch_name;
    private String branch_address;
    private String branch_telno;
    private String branch_description;
    private String branch_latitude;
    private String branch_longitude;
    private String branch_min_order;
    private String branch_delivery_price;
    private String branch_delivery_time;
    private String resturant_name;
    private String resturant_address;
    private String resturant_telno;
    private String resturant_description;
    private String resturant_image;
    private ArrayList<String> resturant_images;
    private String resturant_sale;
    /**
     * The same list that was passed to the constructor, and getOrder_items returns it too, so
     * quantity changes made on its items show through here.
     */
    private ArrayList<OrderItem> order_items;

    /**
     * The order price after a coupon or reward points, as the server returned it. Set only on the
     * confirmation screen.
     */
    public String discountedValue;

    /**
     * Leaves every field null. getTax then returns "0.0", and because isDelivery is false,
     * getTotalPayableWithTax adds only the price and its tax.
     */
    public OrderWrapper() {
    }

    /**
     * Nearly all parameters are Strings and their order differs from the field order: order_type
     * and resturant_sale come last. A swapped argument still compiles. order_status,
     * order_delivery_time, sales_tax, resturant_image and discountedValue are not set here and
     * stay null.
     */
    public OrderWrapper(String admin_id, String resturant_comission, String resturant_id, String branch_id,
                        String user_id, String user_fname, String user_lname, String user_email,
                        String user_phoneno, String user_address, String order_price, String branch_name,
                        String branch_address, String branch_telno, String branch_description,
                        String branch_latitude, String branch_longitude, String branch_min_order,
                        String branch_delivery_price, String branch_delivery_time, String resturant_name,
                        String resturant_address, String resturant_telno, String resturant_description,
                        ArrayList<String> resturant_images, ArrayList<OrderItem> order_items,
                        String order_type, String resturant_sale) {
        this.admin_id = admin_id;
        this.resturant_comission = resturant_comission;
        this.resturant_id = resturant_id;
        this.branch_id = branch_id;
        this.user_id = user_id;
        this.user_fname = user_fname;
        this.user_lname = user_lname;
        this.user_email = user_email;
        this.user_phoneno = user_phoneno;
        this.user_address = user_address;
        this.order_price = order_price;
        this.branch_name = branch_name;
        this.branch_address = branch_address;
        this.branch_telno = branch_telno;
        this.branch_description = branch_description;
        this.branch_latitude = branch_latitude;
        this.branch_longitude = branch_longitude;
        this.branch_min_order = branch_min_order;
        this.branch_delivery_price = branch_delivery_price;
        this.branch_delivery_time = branch_delivery_time;
        this.resturant_name = resturant_name;
        this.resturant_address = resturant_address;
        this.resturant_telno = resturant_telno;
        this.resturant_description = resturant_description;
        this.resturant_images = resturant_images;
        this.order_items = order_items;
        this.order_type = order_type;
        this.resturant_sale = resturant_sale;
    }

    public boolean isDelivery() {
        // equalsIgnoreCase gives false for null, so an order with no type is never a delivery. The
        // text matches the name of APIConstants.orderType.delivery.
        return "delivery".equalsIgnoreCase(order_type);
    }

    /**
     * resturant_sale is the tax percentage of the given price; an empty or "0" sale gives no tax.
     * For example, a price of "20" with a sale of "5" gives "1.0".
     */
    public String getTax(String price) {
        float tax = 0f;
        // Only the exact string "0" skips the tax. A sale of "0.0" still reaches the
        // multiplication and yields 0.0.
        if (!TextUtils.isEmpty(resturant_sale) && !resturant_sale.equals("0")) {
            // For example, a price of "12.50" with a sale of "8" gives 12.5 / 100 = 0.125, times 8
            // = 1.0. A price that is null or not a number makes Float.valueOf throw.
            tax = Float.valueOf(price) / 100 * Float.parseFloat(resturant_sale);
        }
        // The tax is not rounded to cents; it is written the way Float.toString writes it, such as
        // "1.0".
        return String.valueOf(tax);
    }

    /**
     * The given price plus its tax, plus the branch delivery price for a delivery order.
     */
    public float getTotalPayableWithTax(String price) {
        // The tax comes back as a string and is parsed again here. For example, price "20", sale
        // "5" and a delivery price of "3" on a delivery order give 20 + 1.0 + 3 = 24.0.
        float total = Float.valueOf(price) + Float.valueOf(getTax(price));
        if (isDelivery()) {
            // Only delivery orders read branch_delivery_price, so it must parse as a float then;
            // other order types never touch it.
            total += Float.valueOf(branch_delivery_price);
        }
        return total;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getResturant_comission() {
        return resturant_comission;
    }

    public String getResturant_id() {
        return resturant_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getUser_lname() {
        return user_lname;
    }

    public void setUser_lname(String user_lname) {
        this.user_lname = user_lname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_phoneno() {
        return user_phoneno;
    }

    public void setUser_phoneno(String user_phoneno) {
        this.user_phoneno = user_phoneno;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_type() {
        return order_type;
    }

    /**
     * Changing the type changes isDelivery, and with it whether the total includes the delivery
     * price.
     */
    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_delivery_time() {
        return order_delivery_time;
    }

    public String getSales_tax() {
        return sales_tax;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_delivery_price() {
        return branch_delivery_price;
    }

    public String getResturant_name() {
        return resturant_name;
    }

    public String getResturant_description() {
        return resturant_description;
    }

    public String getResturant_image() {
        return resturant_image;
    }

    public String getResturant_sale() {
        return resturant_sale;
    }

    public ArrayList<OrderItem> getOrder_items() {
        return order_items;
    }
}
