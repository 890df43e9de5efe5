/*
 * Holds one user record as a Realm-persisted object: identity, contact, company,
 * billing-agreement, subscription, rating, credit and location fields. Every public getter and
 * setter only calls the matching realm$ accessor. As written here, those accessors read or write
 * the private field directly, so for a plain instance the field is the single store. Because the
 * public methods go through the accessors rather than the fields, a subclass that overrides the
 * realm$ methods redirects every public read and write at once. A few public signatures differ
 * from their fields: parentId is a primitive long but is exposed as Long, and birthDate and credit
 * have no public setter.
 */
package com.valletra.rentaoventa.old.db.model;

import io.realm.RealmObject;
import io.realm.com_valletra_rentaoventa_old_db_model_UserWrapperRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@Deprecated
public class UserWrapper extends RealmObject implements com_valletra_rentaoventa_old_db_model_UserWrapperRealmProxyInterface {

    /**
     * Primary identifier. idAMPI, adminId and parentId below are separate long ids, and on a plain
     * instance each reads 0 until it is set.
     */
    private long id;

    private long idAMPI;

    private long adminId;

    /**
     * Boxed so it can hold null. getRol and setRol pass null through unchanged, unlike the
     * primitive int fields, which default to 0.
     */
    private Integer rol;

    private String name;

    private String lastName;

    private String phoneNumber;

    private String password;

    private String email;

    private String profileImage;

    private String profileImageThumbnail;

    private String rfc;

    private int rating;

    /**
     * Written only by realmSet$credit. The public API has getCredit but no setter, so changing
     * this value means calling the accessor directly.
     */
    private double credit;

    private boolean status;

    private String cellNumber;

    private String address;

    private String description;

    private String webSite;

    private String company;

    private String companyImage;

    private String companyImageThumbnail;

    private boolean subscription;

    private int accountType;

    private String ecBillingAgreementID;

    private String ecProfileAgreementID;

    /**
     * A boxed Boolean has three states: null, true and false. The primitive status and
     * subscription fields read false until set.
     */
    private Boolean inscription;

    /**
     * Stored as a primitive long while getParentId and setParentId use Long, so the value is boxed
     * on read and unboxed on write. A stored id never reads back as null, and an unset id reads as
     * 0.
     */
    private long parentId;

    private int brand;

    /**
     * Single precision. Near a latitude of 19.5, adjacent float values are 2^-19 (about 0.0000019
     * degrees) apart, and near a longitude of -99.1 they are 2^-17 (about 0.0000076) apart.
     * Coordinates with more digits than that are rounded when stored.
     */
    private float latitude, longitude;

    /**
     * Kept as a String with no parsing here. Like credit, it has a public getter but is written
     * only through realmSet$birthDate.
     */
    private String birthDate;

    /**
     * When the instance is a RealmObjectProxy, its object context is injected here, before any
     * accessor can run. A plain instance skips this and uses the fields above.
     */
    public UserWrapper() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getBirthDate() {
        return realmGet$birthDate();
    }

    public int getBrand() {
        return realmGet$brand();
    }

    public void setBrand(int brand) {
        realmSet$brand(brand);
    }

    public String getCellNumber() {
        return realmGet$cellNumber();
    }

    public void setCellNumber(String cellNumber) {
        realmSet$cellNumber(cellNumber);
    }

    public String getCompany() {
        return realmGet$company();
    }

    public void setCompany(String company) {
        realmSet$company(company);
    }

    public String getCompanyImage() {
        return realmGet$companyImage();
    }

    public void setCompanyImage(String companyImage) {
        realmSet$companyImage(companyImage);
    }

    public double getCredit() {
        return realmGet$credit();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getIdAMPI() {
        return realmGet$idAMPI();
    }

    public void setIdAMPI(long idAMPI) {
        realmSet$idAMPI(idAMPI);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public String getProfileImage() {
        return realmGet$profileImage();
    }

    public void setProfileImage(String profileImage) {
        realmSet$profileImage(profileImage);
    }

    public int getRating() {
        return realmGet$rating();
    }

    public void setRating(int rating) {
        realmSet$rating(rating);
    }

    public String getRfc() {
        return realmGet$rfc();
    }

    public void setRfc(String rfc) {
        realmSet$rfc(rfc);
    }

    /**
     * Named isSubscription, while the status getter below is named getStatus. Both return a
     * primitive boolean that is false until set.
     */
    public boolean isSubscription() {
        return realmGet$subscription();
    }

    public void setSubscription(boolean subscription) {
        realmSet$subscription(subscription);
    }

    public String getWebSite() {
        return realmGet$webSite();
    }

    public void setWebSite(String webSite) {
        realmSet$webSite(webSite);
    }

    public int getAccountType() {
        return realmGet$accountType();
    }

    public void setAccountType(int accountType) {
        realmSet$accountType(accountType);
    }

    public String getEcBillingAgreementID() {
        return realmGet$ecBillingAgreementID();
    }

    public void setEcBillingAgreementID(String ecBillingAgreementID) {
        realmSet$ecBillingAgreementID(ecBillingAgreementID);
    }

    public String getEcProfileAgreementID() {
        return realmGet$ecProfileAgreementID();
    }

    public void setEcProfileAgreementID(String ecProfileAgreementID) {
        realmSet$ecProfileAgreementID(ecProfileAgreementID);
    }

    public Boolean getInscription() {
        return realmGet$inscription();
    }

    public void setInscription(Boolean inscription) {
        realmSet$inscription(inscription);
    }

    /**
     * Boxes the primitive returned by realmGet$parentId, so this never returns null.
     */
    public Long getParentId() {
        return realmGet$parentId();
    }

    /**
     * The Long is unboxed when it is passed to realmSet$parentId, which takes a long. A null
     * argument therefore throws NullPointerException, and callers must pass a non-null id.
     */
    public void setParentId(Long parentId) {
        realmSet$parentId(parentId);
    }

    /**
     * Returns null when no role was set, since rol is a boxed Integer. Check for null before
     * unboxing, or compare with equals.
     */
    public Integer getRol() {
        return realmGet$rol();
    }

    public void setRol(Integer rol) {
        realmSet$rol(rol);
    }

    public boolean getStatus() {
        return realmGet$status();
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public long getAdminId() {
        return realmGet$adminId();
    }

    public void setAdminId(long adminId) {
        realmSet$adminId(adminId);
    }

    /**
     * Returns the float as stored; the rounding described at the field applies to values set
     * through setLatitude and setLongitude.
     */
    public float getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(float latitude) {
        realmSet$latitude(latitude);
    }

    public float getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(float longitude) {
        realmSet$longitude(longitude);
    }

    public String getCompanyImageThumbnail() {
        return realmGet$companyImageThumbnail();
    }

    public void setCompanyImageThumbnail(String companyImageThumbnail) {
        realmSet$companyImageThumbnail(companyImageThumbnail);
    }

    public String getProfileImageThumbnail() {
        return realmGet$profileImageThumbnail();
    }

    public void setProfileImageThumbnail(String profileImageThumbnail) {
        realmSet$profileImageThumbnail(profileImageThumbnail);
    }

    /**
     * The realm$ accessors from here to the end are the storage layer. Each getter returns its
     * field and each setter assigns it with no checks, so null strings and any numeric value are
     * stored as given.
     */
    @Override
    public int realmGet$accountType() {
        return accountType;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public long realmGet$adminId() {
        return adminId;
    }

    @Override
    public String realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public int realmGet$brand() {
        return brand;
    }

    @Override
    public String realmGet$cellNumber() {
        return cellNumber;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$companyImage() {
        return companyImage;
    }

    @Override
    public String realmGet$companyImageThumbnail() {
        return companyImageThumbnail;
    }

    @Override
    public double realmGet$credit() {
        return credit;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$ecBillingAgreementID() {
        return ecBillingAgreementID;
    }

    @Override
    public String realmGet$ecProfileAgreementID() {
        return ecProfileAgreementID;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$idAMPI() {
        return idAMPI;
    }

    @Override
    public Boolean realmGet$inscription() {
        return inscription;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public float realmGet$latitude() {
        return latitude;
    }

    @Override
    public float realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    /**
     * Returns the primitive; boxing to Long happens only in getParentId.
     */
    @Override
    public long realmGet$parentId() {
        return parentId;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$profileImage() {
        return profileImage;
    }

    @Override
    public String realmGet$profileImageThumbnail() {
        return profileImageThumbnail;
    }

    @Override
    public int realmGet$rating() {
        return rating;
    }

    @Override
    public String realmGet$rfc() {
        return rfc;
    }

    @Override
    public Integer realmGet$rol() {
        return rol;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public boolean realmGet$subscription() {
        return subscription;
    }

    @Override
    public String realmGet$webSite() {
        return webSite;
    }

    /**
     * The setters mirror the getters above in alphabetical field order. Each one is the only place
     * in this class where its field is assigned.
     */
    @Override
    public void realmSet$accountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$adminId(long adminId) {
        this.adminId = adminId;
    }

    /**
     * Only writer of birthDate, since the public API has no setBirthDate.
     */
    @Override
    public void realmSet$birthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public void realmSet$brand(int brand) {
        this.brand = brand;
    }

    @Override
    public void realmSet$cellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$companyImage(String companyImage) {
        this.companyImage = companyImage;
    }

    @Override
    public void realmSet$companyImageThumbnail(String companyImageThumbnail) {
        this.companyImageThumbnail = companyImageThumbnail;
    }

    /**
     * A double, so a value like 0.1 is held as the nearest binary fraction rather than exactly.
     */
    @Override
    public void realmSet$credit(double credit) {
        this.credit = credit;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$ecBillingAgreementID(String ecBillingAgreementID) {
        this.ecBillingAgreementID = ecBillingAgreementID;
    }

    @Override
    public void realmSet$ecProfileAgreementID(String ecProfileAgreementID) {
        this.ecProfileAgreementID = ecProfileAgreementID;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$idAMPI(long idAMPI) {
        this.idAMPI = idAMPI;
    }

    /**
     * Accepts null, which gives inscription its third state besides true and false.
     */
    @Override
    public void realmSet$inscription(Boolean inscription) {
        this.inscription = inscription;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$latitude(float latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Receives the value already unboxed by setParentId, so it is always non-null by the time this
     * runs.
     */
    @Override
    public void realmSet$parentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$profileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    @Override
    public void realmSet$profileImageThumbnail(String profileImageThumbnail) {
        this.profileImageThumbnail = profileImageThumbnail;
    }

    @Override
    public void realmSet$rating(int rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$rfc(String rfc) {
        this.rfc = rfc;
    }

    /**
     * Accepts null and stores it, so getRol will then return null.
     */
    @Override
    public void realmSet$rol(Integer rol) {
        this.rol = rol;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }

    @Override
    public void realmSet$subscription(boolean subscription) {
        this.subscription = subscription;
    }

    /**
     * Stored exactly as given, with no format check.
     */
    @Override
    public void realmSet$webSite(String webSite) {
        this.webSite = webSite;
    }
}
