/*
 * The user's account data as the app stores it: ids, access token, name, contact and address
 * fields, reward points, push setting, Facebook id and a search radius. Only reward points, the
 * push setting and the radius have setters, so these are the only values the app can change on a
 * user it already holds. Every value is a string except the radius, which is an int and reads 0
 * when it was never set.
 */
package com.melvovan.eatnow.entities;

public class User {

    private String user_id;
    private String access_token;
    private String first_name;
    private String last_name;
    private String email;
    private String phone_no;
    private String address;
    private String city;
    private String state;
    private String state_name;
    private String reward_point;
    /**
     * Push setting as text; the settings tests expect "on" or "off" here after each toggle.
     */
    private String notification;
    private String fb_id;
    private int radius;

    public String getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getState_name() {
        return state_name;
    }

    public String getReward_point() {
        return reward_point;
    }

    public void setReward_point(String reward_point) {
        this.reward_point = reward_point;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getFb_id() {
        return fb_id;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The sign-in, sign-up and profile flows keep the radius of the session (40 in the tests) by
     * setting it here on the user returned by the server.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
