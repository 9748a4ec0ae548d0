/*
 * One review the user wrote, with the restaurant name and image to show beside it. It has getters
 * only.
 */
package com.melvovan.eatnow.entities;

public class MyReviewModel {

    private String resturantName;
    private String review;
    private String resturantImage;

    public String getResturantName() {
        return resturantName;
    }

    public String getReview() {
        return review;
    }

    public String getResturantImage() {
        return resturantImage;
    }
}
