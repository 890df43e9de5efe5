/*
 * Stand-in for the business-card library com.fenritor.businesscard: not served by the Maven
 * repository (only its CommonUtils is in the app's tree). Written from the app's calls (BCard,
 * the detail screens, AuthUserAdapter), with only the members the app uses.
 * One element of a card: position and size in percent of the card (0-100), font code, colours as
 * six hex digits, icon type (1 phone, 2 mail, 3 web), and its text or image URL.
 */
package com.fenritor.businesscard;

public class BCardElem {

    float height;
    float width;
    float xPosition;
    float yPosition;
    String font;
    String color;
    int iconType;
    String iconColor;
    String text;
    String thumbnail;

    BCardElem() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
