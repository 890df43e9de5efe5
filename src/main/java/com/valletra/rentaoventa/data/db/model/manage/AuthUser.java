package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Agent of a listing. bcId is the agent's business card, null or 0 when there is none.
 */
public class AuthUser {

    private Long bcId;

    private Long userId;

    private String name;

    private String email;

    private String image;

    private String companyName;

    private String thumbnailBC;

    private String phone;

    private String whatsApp;

    /**
     * Country calling code without "+", e.g. "52".
     */
    private String whatsCode;

    public Long getBcId() {
        return bcId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getThumbnailBC() {
        return thumbnailBC;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getWhatsCode() {
        return whatsCode;
    }

    public void setWhatsCode(String whatsCode) {
        this.whatsCode = whatsCode;
    }

    /**
     * Country code followed by the phone number; null when there is no number.
     */
    public String getFullPhone() {
        return withCode(phone);
    }

    /**
     * Country code followed by the WhatsApp number; null when there is no number.
     */
    public String getFullWhatsApp() {
        return withCode(whatsApp);
    }

    private String withCode(String number) {
        if (number == null || number.isEmpty()) return null;
        return whatsCode == null ? number : whatsCode + number;
    }
}
