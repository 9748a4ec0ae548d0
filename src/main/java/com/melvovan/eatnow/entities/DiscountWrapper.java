package com.melvovan.eatnow.entities;

public class DiscountWrapper {

    public String percent;

    /**
     * The amount to pay once the discount is taken off.
     */
    public String discount_amount;
}
