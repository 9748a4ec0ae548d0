package com.melvovan.eatnow.entities;

/**
 * A feature or allergen with the user's choice. Sent back whole when preferences are saved.
 */
public class AdvanceSearchModel {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
