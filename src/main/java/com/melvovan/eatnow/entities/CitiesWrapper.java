/*
 * Holds a single city name, read through getCity.
 */
package com.melvovan.eatnow.entities;

public class CitiesWrapper {

    private String city;

    public String getCity() {
        return city;
    }
}
