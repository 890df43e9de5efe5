/*
 * Holds an agent's name, last name, profile image and brand, each behind a plain getter and setter
 * with no checks.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;

/**
 * An agent of the partner channel, as getUserById returns it.
 */
public class User {

    private String name;

    private String lastName;

    /**
     * Stored as the given FileCS reference; null is accepted.
     */
    private FileCS profileImage;

    private BrandTypeEnum brand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public FileCS getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(FileCS profileImage) {
        this.profileImage = profileImage;
    }

    public BrandTypeEnum getBrand() {
        return brand;
    }

    public void setBrand(BrandTypeEnum brand) {
        this.brand = brand;
    }
}
