/*
 * Read-only record of one review: the reviewer's first and last name, the review text and its
 * creation time, which is kept as a string and not parsed.
 */
package com.melvovan.eatnow.entities;

public class ReviewModel {

    private String firstName;
    private String lastName;
    private String review;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String created;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getReview() {
        return review;
    }

    public String getCreated() {
        return created;
    }
}
