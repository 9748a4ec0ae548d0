package com.melvovan.eatnow.entities;

public class CheckInsModel {

    private String resturantName;
    private String branchName;

    /**
     * Read as whatever JSON value the server sends; only a String is shown as an image.
     */
    private Object resturantImage;

    private String checkin;

    public String getResturantName() {
        return resturantName;
    }

    public String getBranchName() {
        return branchName;
    }

    public Object getResturantImage() {
        return resturantImage;
    }

    public String getCheckin() {
        return checkin;
    }
}
