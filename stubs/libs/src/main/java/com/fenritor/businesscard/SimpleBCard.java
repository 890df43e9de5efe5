/*
 * Stand-in for the business-card library com.fenritor.businesscard: not served by the Maven
 * repository (only its CommonUtils is in the app's tree). Written from the app's calls (BCard,
 * the detail screens, AuthUserAdapter), with only the members the app uses.
 * A card: a background image, or elements (a null element is not shown).
 */
package com.fenritor.businesscard;

public class SimpleBCard {

    BCardElem logo;
    BCardElem companyName;
    BCardElem name;
    BCardElem workPosition;
    BCardElem whatsApp;
    BCardElem email;
    BCardElem webSite;
    String backgroundImage;
    String countryCode;

    public BCardElem getLogo() {
        return logo;
    }

    public void setLogo(BCardElem logo) {
        this.logo = logo;
    }

    public BCardElem getCompanyName() {
        return companyName;
    }

    public void setCompanyName(BCardElem companyName) {
        this.companyName = companyName;
    }

    public BCardElem getName() {
        return name;
    }

    public void setName(BCardElem name) {
        this.name = name;
    }

    public void setWorkPosition(BCardElem workPosition) {
        this.workPosition = workPosition;
    }

    public BCardElem getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(BCardElem whatsApp) {
        this.whatsApp = whatsApp;
    }

    public BCardElem getEmail() {
        return email;
    }

    public void setEmail(BCardElem email) {
        this.email = email;
    }

    public void setWebSite(BCardElem webSite) {
        this.webSite = webSite;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
