package com.valletra.rentaoventa.data.db.model.manage;

/**
 * The agent who shared the link the app was opened with.
 */
public class Sponsor {

    private String name;

    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
