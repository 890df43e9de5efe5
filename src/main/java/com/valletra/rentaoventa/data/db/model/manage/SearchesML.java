/*
 * Holds one saved search entry: a Long id and userMLId, a name, two int dates, a count of new
 * suggestions, three boolean switches and a FiltersBigQuery filter. It declares no constructor, so
 * Java defaults leave objects null, ints 0 and booleans false until setters run.
 */
package com.valletra.rentaoventa.data.db.model.manage;

public class SearchesML {
    private Long id;
    private Long userMLId;
    private String name;
    private int date;
    private int modDate;
    /**
     * newSuggestions is a plain int count that this class neither increments nor resets; callers
     * set it whole.
     */
    private int newSuggestions;
    private boolean notification;
    private boolean activeEmail;
    private boolean active;
    private FiltersBigQuery filter;


    /**
     * id has a getter and no setter here, so through this class's methods it can only be read.
     */
    public Long getId() {
        return id;
    }

    public Long getUserMLId() {
        return userMLId;
    }

    public void setUserMLId(Long userMLId) {
        this.userMLId = userMLId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getModDate() {
        return modDate;
    }

    public void setModDate(int modDate) {
        this.modDate = modDate;
    }

    public int getNewSuggestions() {
        return newSuggestions;
    }

    public void setNewSuggestions(int newSuggestions) {
        this.newSuggestions = newSuggestions;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isActiveEmail() {
        return activeEmail;
    }

    public void setActiveEmail(boolean activeEmail) {
        this.activeEmail = activeEmail;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public FiltersBigQuery getFilter() {
        return filter;
    }

    public void setFilter(FiltersBigQuery filter) {
        this.filter = filter;
    }
}
