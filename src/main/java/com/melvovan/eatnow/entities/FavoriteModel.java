/*
 * A favourited branch: its id, plus the restaurant name, branch name and image to show. It has
 * getters only, so it is read-only.
 */
package com.melvovan.eatnow.entities;

public class FavoriteModel {

    private String branch_id;
    private String resturantName;
    private String branchName;
    private String resturantImage;

    public String getBranch_id() {
        return branch_id;
    }

    public String getResturantName() {
        return resturantName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getResturantImage() {
        return resturantImage;
    }
}
