/*
 * Stand-in for Realm Java (io.realm): the served realm-android-library needs its native engine,
 * which cannot load here, and its bytecode transformer does not run under Maven. A small in-memory
 * store written from the calls in old/db, with only the members the app uses.
 * The accessor interface Realm's annotation processor generates for old.db.model.UserWrapper: a
 * realmGet$/realmSet$ pair per field.
 */
package io.realm;

public interface com_valletra_rentaoventa_old_db_model_UserWrapperRealmProxyInterface {
    int realmGet$accountType();
    String realmGet$address();
    long realmGet$adminId();
    String realmGet$birthDate();
    int realmGet$brand();
    String realmGet$cellNumber();
    String realmGet$company();
    String realmGet$companyImage();
    String realmGet$companyImageThumbnail();
    double realmGet$credit();
    String realmGet$description();
    String realmGet$ecBillingAgreementID();
    String realmGet$ecProfileAgreementID();
    String realmGet$email();
    long realmGet$id();
    long realmGet$idAMPI();
    Boolean realmGet$inscription();
    String realmGet$lastName();
    float realmGet$latitude();
    float realmGet$longitude();
    String realmGet$name();
    long realmGet$parentId();
    String realmGet$password();
    String realmGet$phoneNumber();
    String realmGet$profileImage();
    String realmGet$profileImageThumbnail();
    int realmGet$rating();
    String realmGet$rfc();
    Integer realmGet$rol();
    boolean realmGet$status();
    boolean realmGet$subscription();
    String realmGet$webSite();
    void realmSet$accountType(int accountType);
    void realmSet$address(String address);
    void realmSet$adminId(long adminId);
    void realmSet$birthDate(String birthDate);
    void realmSet$brand(int brand);
    void realmSet$cellNumber(String cellNumber);
    void realmSet$company(String company);
    void realmSet$companyImage(String companyImage);
    void realmSet$companyImageThumbnail(String companyImageThumbnail);
    void realmSet$credit(double credit);
    void realmSet$description(String description);
    void realmSet$ecBillingAgreementID(String ecBillingAgreementID);
    void realmSet$ecProfileAgreementID(String ecProfileAgreementID);
    void realmSet$email(String email);
    void realmSet$id(long id);
    void realmSet$idAMPI(long idAMPI);
    void realmSet$inscription(Boolean inscription);
    void realmSet$lastName(String lastName);
    void realmSet$latitude(float latitude);
    void realmSet$longitude(float longitude);
    void realmSet$name(String name);
    void realmSet$parentId(long parentId);
    void realmSet$password(String password);
    void realmSet$phoneNumber(String phoneNumber);
    void realmSet$profileImage(String profileImage);
    void realmSet$profileImageThumbnail(String profileImageThumbnail);
    void realmSet$rating(int rating);
    void realmSet$rfc(String rfc);
    void realmSet$rol(Integer rol);
    void realmSet$status(boolean status);
    void realmSet$subscription(boolean subscription);
    void realmSet$webSite(String webSite);
}
