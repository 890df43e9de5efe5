/*
 * Stand-in for the business-card library com.fenritor.businesscard: not served by the Maven
 * repository (only its CommonUtils is in the app's tree). Written from the app's calls (BCard,
 * the detail screens, AuthUserAdapter), with only the members the app uses.
 */
package com.fenritor.businesscard;

public class ElemBuilder {

    private final BCardElem elem = new BCardElem();

    public ElemBuilder setHeight(float height) {
        elem.height = height;
        return this;
    }

    public ElemBuilder setWidth(float width) {
        elem.width = width;
        return this;
    }

    public ElemBuilder setxPosition(float xPosition) {
        elem.xPosition = xPosition;
        return this;
    }

    public ElemBuilder setyPosition(float yPosition) {
        elem.yPosition = yPosition;
        return this;
    }

    public ElemBuilder setFont(String font) {
        elem.font = font;
        return this;
    }

    public ElemBuilder setColor(String color) {
        elem.color = color;
        return this;
    }

    public ElemBuilder setIconType(int iconType) {
        elem.iconType = iconType;
        return this;
    }

    public ElemBuilder setIconColor(String iconColor) {
        elem.iconColor = iconColor;
        return this;
    }

    public BCardElem createElem() {
        return elem;
    }
}
