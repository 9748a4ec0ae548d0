/*
 * Carries two lists of Branch, one for open and one for closed restaurants, and exposes them only
 * through getters.
 */
package com.melvovan.eatnow.entities;

import java.util.ArrayList;

public class RestautantsWrapper {

    private ArrayList<Branch> openResturant;
    private ArrayList<Branch> closeResturant;

    public ArrayList<Branch> getOpenResturant() {
        return openResturant;
    }

    public ArrayList<Branch> getCloseResturant() {
        return closeResturant;
    }
}
