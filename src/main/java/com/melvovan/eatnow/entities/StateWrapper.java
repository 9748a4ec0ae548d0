/*
 * Read-only pair of a state's name and its code.
 */
package com.melvovan.eatnow.entities;

public class StateWrapper {

    private String state;
    private String state_code;

    public String getState() {
        return state;
    }

    public String getState_code() {
        return state_code;
    }
}
