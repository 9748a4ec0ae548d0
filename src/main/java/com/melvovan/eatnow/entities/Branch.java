/*
 * Holds one restaurant branch together with its restaurant's details. Every value is a String,
 * including coordinates, rating, prices, minimum order and status, so any caller that needs
 * numbers must parse them. There are no setters: apart from the name set by the one-argument
 * constructor, the getters just return whatever the fields hold.
 */
package com.melvovan.eatnow.entities;

import java.util.ArrayList;

public class Branch {

    private String branch_id;
    private String resturant_id;
    private String admin_id;
    private String branch_name;
    private String branch_address;
    private String branch_description;
    private String branch_telno;
    /**
     * Latitude and longitude are strings and must be parsed before they can be used as
     * coordinates.
     */
    private String branch_latitude;
    private String branch_longitude;
    private String branch_rating;
    private String branch_delivery_time;
    /**
     * The delivery price and the minimum order below are strings too, not numbers.
     */
    private String branch_delivery_price;
    private String branch_min_order;
    private String branch_status;
    private String resturant_name;
    private String resturant_description;
    private String resturant_address;
    private String resturant_types;
    private String resturant_telno;
    private String resturant_image;
    /**
     * getResturant_images returns this list itself, so changes a caller makes show up in this
     * Branch.
     */
    private ArrayList<String> resturant_images;
    private String resturant_comission;
    private String resturant_sale;
    private String restaurant_reservation;

    /**
     * These two lists are public and mutable, unlike the private fields above. Each entry pairs a
     * name with a checked flag that can be changed in place.
     */
    public ArrayList<AdvanceSearchModel> branch_allergens;
    public ArrayList<AdvanceSearchModel> branch_features;

    /**
     * Leaves every field null, including both lists.
     */
    public Branch() {
    }

    /**
     * Only the branch name is set. The list uses a Branch named "close" as the marker row above
     * the closed branches.
     */
    public Branch(String name) {
        this.branch_name = name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getResturant_id() {
        return resturant_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public String getBranch_description() {
        return branch_description;
    }

    public String getBranch_telno() {
        return branch_telno;
    }

    public String getBranch_latitude() {
        return branch_latitude;
    }

    public String getBranch_longitude() {
        return branch_longitude;
    }

    public String getBranch_rating() {
        return branch_rating;
    }

    public String getBranch_delivery_time() {
        return branch_delivery_time;
    }

    public String getBranch_delivery_price() {
        return branch_delivery_price;
    }

    public String getBranch_min_order() {
        return branch_min_order;
    }

    public String getBranch_status() {
        return branch_status;
    }

    public String getResturant_name() {
        return resturant_name;
    }

    public String getResturant_description() {
        return resturant_description;
    }

    public String getResturant_address() {
        return resturant_address;
    }

    public String getResturant_types() {
        return resturant_types;
    }

    public String getResturant_telno() {
        return resturant_telno;
    }

    public String getResturant_image() {
        return resturant_image;
    }

    public ArrayList<String> getResturant_images() {
        return resturant_images;
    }

    public String getResturant_comission() {
        return resturant_comission;
    }

    public String getResturant_sale() {
        return resturant_sale;
    }

    public String getRestaurant_reservation() {
        return restaurant_reservation;
    }
}
