/*
 * What the server returns for a placed order: the order, branch and restaurant ids, a payment key
 * and reward points. All are strings with getters only.
 */
package com.melvovan.eatnow.entities;

public class OrderResponse {

    private String order_id;
    private String branch_id;
    private String resturant_id;
    private String pay_key;
    private String reward_points;

    public String getOrder_id() {
        return order_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getResturant_id() {
        return resturant_id;
    }

    public String getPay_key() {
        return pay_key;
    }

    public String getReward_points() {
        return reward_points;
    }
}
