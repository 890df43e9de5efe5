/*
 * Holds contact fields for an information request, filled either empty or from a UserML, and
 * exposes them only through getters.
 */
package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Contact data last entered to request information on a property.
 */
public class UserRequestInfo {

    private String name;

    private String lastName;

    private String email;

    private String codeWhatsapp;

    private String whatsapp;

    public UserRequestInfo() {
    }

    /**
     * Copies five values from the given user; the WhatsApp code lands in codeWhatsapp. A null user
     * throws NullPointerException.
     */
    public UserRequestInfo(UserML user) {
        this.name = user.getName();
        this.lastName = user.getLastName();
        this.email = user.getEmail();
        this.codeWhatsapp = user.getWhatsCode();
        this.whatsapp = user.getWhatsApp();
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCodeWhatsapp() {
        return codeWhatsapp;
    }

    public String getWhatsapp() {
        return whatsapp;
    }
}
