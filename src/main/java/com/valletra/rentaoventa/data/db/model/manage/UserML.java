/*
 * Holds a user profile and builds one either from a Google sign-in account or from a JSON object
 * with first_name, last_name, email and a nested picture URL. clone copies the profile image
 * separately from the other fields. equals compares the id, name, contact, password and image
 * fields while ignoring language, brand and the int date and validation fields, and hashCode is
 * built from a subset of those compared fields.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.enums.BrandMLTypeEnum;
import com.valletra.rentaoventa.data.enums.LanguageTypeEnum;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

public class UserML implements Cloneable {
    private Long id;
    private String email;
    private String password;
    private String name;
    private String lastName;
    private LanguageTypeEnum language;
    private BrandMLTypeEnum brand;
    private FileCS profileImage;
    private String phoneCode;
    private String phone;
    private String whatsCode;
    private String whatsApp;
    private int creationDate;
    private int lastSingIn;
    private int validation;

    public UserML() {

    }

    /**
     * account must be non-null. profileImage is always created here; when the account has no photo
     * URL both its blob name and thumbnail are set to null, otherwise both get the same URL
     * string.
     */
    public UserML(GoogleSignInAccount account) {
        email = account.getEmail();
        name = account.getGivenName();
        lastName = account.getFamilyName();
        profileImage = new FileCS();
        profileImage.setBlobName(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
        profileImage.setThumbnail(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
    }

    /**
     * optString returns an empty string for a missing key, so name, last name and email are never
     * null after this constructor.
     */
    public UserML(JSONObject jsonObject) {
        name = jsonObject.optString("first_name");
        lastName = jsonObject.optString("last_name");
        email = jsonObject.optString("email");
        // The image URL is read from picture, then data, then url. getJSONObject and getString
        // throw JSONException when a level is missing; the catch swallows it and profileImage
        // stays null. Only when all three resolve is a FileCS created with that URL as both blob
        // name and thumbnail.
        try {
            if (null != jsonObject.getJSONObject("picture") && null != jsonObject.getJSONObject("picture").getJSONObject("data") && null != jsonObject.getJSONObject("picture").getJSONObject("data").getString("url")) {
                profileImage = new FileCS();
                profileImage.setBlobName(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
                profileImage.setThumbnail(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
            }
        } catch (Exception ex) {
        }
    }

    public BrandMLTypeEnum getBrand() {
        return brand;
    }

    public void setBrand(BrandMLTypeEnum brand) {
        this.brand = brand;
    }

    public int getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(int creationDate) {
        this.creationDate = creationDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LanguageTypeEnum getLanguage() {
        return language;
    }

    public void setLanguage(LanguageTypeEnum language) {
        this.language = language;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getLastSingIn() {
        return lastSingIn;
    }

    public void setLastSingIn(int lastSingIn) {
        this.lastSingIn = lastSingIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public FileCS getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(FileCS profileImage) {
        this.profileImage = profileImage;
    }

    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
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

    @Override
    public UserML clone() {
        try {
            // super.clone copies every field reference; Strings, Longs and enums are immutable and
            // ints are values, so only the mutable FileCS needs separate handling.
            UserML clone = (UserML) super.clone();
            if (profileImage != null) {
                // Replaces the shared reference with the result of FileCS.clone(); a null image
                // stays null in the copy.
                clone.setProfileImage(profileImage.clone());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // instanceof admits subclasses of UserML too.
        if (!(obj instanceof UserML))
            return false;

        UserML other = (UserML) obj;

        // Each field follows the same pattern: two nulls match, exactly one null is a mismatch,
        // and otherwise equals decides. For example, ids null and null pass, 5 and null fail, and
        // 5 and 5 pass.
        if (id != null || other.getId() != null) {
            if (id == null || !id.equals(other.getId()))
                return false;
        }

        if (name != null || other.getName() != null) {
            if (name == null || !name.equals(other.getName()))
                return false;
        }

        if (lastName != null || other.getLastName() != null) {
            if (lastName == null || !lastName.equals(other.getLastName()))
                return false;
        }

        if (email != null || other.getEmail() != null) {
            if (email == null || !email.equals(other.getEmail()))
                return false;
        }
        if (password != null || other.getPassword() != null) {
            if (password == null || !password.equals(other.getPassword()))
                return false;
        }

        // profileImage is compared with FileCS.equals, the only field here whose equality depends
        // on another class.
        if (profileImage != null || other.getProfileImage() != null) {
            if (profileImage == null || !profileImage.equals(other.getProfileImage()))
                return false;
        }

        if (phoneCode != null || other.getPhoneCode() != null) {
            if (phoneCode == null || !phoneCode.equals(other.getPhoneCode()))
                return false;
        }
        if (phone != null || other.getPhone() != null) {
            if (phone == null || !phone.equals(other.getPhone()))
                return false;
        }
        if (whatsCode != null || other.getWhatsCode() != null) {
            if (whatsCode == null || !whatsCode.equals(other.getWhatsCode()))
                return false;
        }
        if (whatsApp != null || other.getWhatsApp() != null) {
            if (whatsApp == null || !whatsApp.equals(other.getWhatsApp()))
                return false;
        }

        // language, brand, creationDate, lastSingIn and validation never affect the result, so
        // users that differ only in those fields are equal.
        return true;
    }

    /** Over the fields equals compares, but for the profile image (FileCS has no hashCode of its own). */
    @Override
    public int hashCode() {
        // Every hashed field is also compared by equals, so two equal users always get the same
        // hash; Objects.hash accepts null entries.
        return java.util.Objects.hash(id, name, lastName, email, password, phoneCode, phone, whatsCode, whatsApp);
    }
}
