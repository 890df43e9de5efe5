/*
 * Drives one profile form that serves both account creation and profile editing. On attach it
 * picks the mode from whether the data manager holds a signed-in user, keeps an editable copy of
 * that user and pushes its fields into the view. Saving reads the form back into the copy and
 * validates it. It then chains an optional profile image upload, whose returned file replaces the
 * local thumbnail, into a create or update request chosen by the mode. The copy and the repeated
 * password survive recreation through the instance state bundle, and each callback that touches
 * the view first checks that it is still attached.
 */
package com.valletra.rentaoventa.ui.signup;

import android.os.Bundle;
import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.BrandMLTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;
import com.utils.security.MHash;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter<V extends ProfileMvpView> extends BasePresenter<V>
        implements ProfileMvpPresenter<V> {

    /**
     * Baseline to compare edits against; null in sign-up mode, and replaced by the server's reply
     * after a successful update.
     */
    private UserML user;
    /**
     * Working copy that the form reads from and writes to; in edit mode it is a clone of user, so
     * saveChanges can compare the two.
     */
    private UserML userCopy;
    /**
     * Set to true only in onAttach, when no signed-in user exists; it switches labels, visible
     * fields, validation and the final request.
     */
    private boolean isSignUp;

    // signup
    private boolean isCheckedTerms;
    /**
     * Text of the repeated password, kept only so it can be refilled after recreation or a failed
     * save.
     */
    private String rPassword;

    /**
     * True while a newly chosen, non-null image path is waiting to be uploaded; cleared after a
     * successful upload so a retried save skips the upload.
     */
    private boolean updatedImage;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        user = getDataManager().getUserSigned();
        if (user == null) {
            // In sign-up mode the copy may come back null; updateView then replaces it with an
            // empty UserML.
            userCopy = getDataManager().getUserToSignUpFlag();
            isSignUp = true;
        } else {
            userCopy = user.clone();
        }
        updateView();
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Replaces the copy with the saved JSON; user and isSignUp are not in the bundle and keep
        // whatever onAttach set.
        userCopy = CommonUtils
                .toObject(savedInstanceState.getString("USER_KEY", null), UserML.class);
        rPassword = savedInstanceState.getString("rPassword");
        updateView();
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        outState.putString("USER_KEY", CommonUtils.toJson(userCopy));
        // Read straight from the view, because the rPassword field is only refreshed when a save
        // is attempted.
        outState.putString("rPassword", getMvpView().getRPassword());
    }

    private void updateView() {
        if (userCopy == null) {
            userCopy = new UserML();
        }
        getMvpView().setProfileImage(userCopy.getProfileImage() != null
                && userCopy.getProfileImage().getThumbnail() != null
                ? userCopy.getProfileImage().getThumbnail()
                .contains("https") ? userCopy.getProfileImage().getThumbnail()
                : userCopy.getProfileImage().getThumbnail().replace("http", "https")
                : null);
        getMvpView().setName(userCopy.getName());
        getMvpView().setLastName(userCopy.getLastName());
        getMvpView().setEmail(userCopy.getEmail());
        getMvpView().setEmailEnabled(isSignUp); // if is update isn't editable the email
        getMvpView().setPhoneCode(userCopy.getPhoneCode());
        getMvpView().setPhoneNumber(userCopy.getPhone());
        // A null or empty WhatsApp code falls back to "52" in both the view and the copy, so the
        // copy later passes the code check in validateUserPrompt.
        if (userCopy.getWhatsCode() != null && (userCopy.getWhatsCode() == null
                || !userCopy.getWhatsCode().equals(""))) {
            getMvpView().setWhatsAppCode(userCopy.getWhatsCode());
        } else {
            getMvpView().setWhatsAppCode("52");
            userCopy.setWhatsCode("52");
        }
        getMvpView().setWhatsappNumber(userCopy.getWhatsApp());
        getMvpView().setRPasswordVisibility(isSignUp);
        getMvpView().setPasswordFieldConfig(isSignUp ? R.string.password_required : R.string.update_password, isSignUp);
        getMvpView().setTermsVisibility(isSignUp);
        getMvpView().setTextToConfirmationButton(isSignUp ? R.string.create_account : R.string.save_changes);
        // Password fields, terms and title are only filled in sign-up mode; edit mode leaves them
        // as they are.
        if (isSignUp) {
            getMvpView().setPassword(userCopy.getPassword());
            getMvpView().setRPassword(rPassword);
            getMvpView().setCheckedTerms(isCheckedTerms);
            getMvpView().changeTitle(R.string.title_activity_sign_up);
        }
    }

    @Override
    public void updateImageProfile(String image) {
        // if image == null the image was deleted, so there is nothing to upload
        updatedImage = image != null;
        // A FileCS is created so the thumbnail can hold the local image path until
        // uploadImageProfile sends it.
        if (userCopy.getProfileImage() == null) {
            userCopy.setProfileImage(new FileCS());
        }
        userCopy.getProfileImage().setThumbnail(image);
        getMvpView().setProfileImage(image);
    }

    @Override
    public void updatePassword(String pass_new) {
        // Stores the MD5 hash rather than the plain text; hasInputCorrectPassword compares against
        // the same kind of hash.
        userCopy.setPassword(MHash.md5(pass_new));
    }

    @Override
    public void saveChanges() {
        // Form text is copied in first so the comparison and validation see what is on screen.
        fillObject();
        // If the copy equals the baseline, nothing is validated or sent and no field errors
        // appear.
        if (!userCopy.equals(user) && validateUserPrompt()) {
            if (isSignUp) {
                // The password is hashed only after validation passes; rPassword and the terms
                // state are stored so a recreated screen can refill them.
                userCopy.setPassword(MHash.md5(getMvpView().getPassword()));
                rPassword = getMvpView().getRPassword();
                isCheckedTerms = getMvpView().getCheckedTerms();
            }
            uploadImageProfile();
        }
    }

    private void uploadImageProfile() {
        // Loading is hidden by the error branches below or by uploadUserInfo's callbacks.
        getMvpView().showLoading();
        if (!updatedImage) {
            uploadUserInfo();
            return;
        }
        // Its success hook does nothing; its error path hides loading and reports a communication
        // error.
        APICallback generalCallback = new APICallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(Object error) {
                if (getMvpView() == null) return; // the screen was left meanwhile
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(ProfilePresenter.class.getSimpleName(),
                        String.format("Error on uploadFile1: %s",
                                CommonUtils.toJson(error)));
            }
        };
        Callback<EntityResponse<FileCS>> callback = new Callback<EntityResponse<FileCS>>() {
            @Override
            public void onResponse(Call<EntityResponse<FileCS>> call,
                                   Response<EntityResponse<FileCS>> response) {
                if (getMvpView() == null) return; // the screen was left meanwhile
                // Success needs both the HTTP status and the code inside the body to be 200; any
                // other pair ends the chain with an error.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        // The server's file replaces the local path, so the user request sends the
                        // uploaded image instead of the device path.
                        userCopy.setProfileImage(response.body().getItem());
                        updatedImage = false;
                        uploadUserInfo();
                    } else {
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(ProfilePresenter.class.getSimpleName(),
                                String.format("Error on uploadImageProfile: %s",
                                        response.toString()));
                    }
                } else {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(ProfilePresenter.class.getSimpleName(),
                            String.format("Error on uploadImageProfile: %s",
                                    response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<FileCS>> call, Throwable throwable) {
                if (getMvpView() == null) return; // the screen was left meanwhile
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(ProfilePresenter.class.getSimpleName(),
                        String.format("Error on uploadFile onFailure4: %s",
                                CommonUtils.toJson(throwable)));
            }
        };
        // The local path stored by updateImageProfile is what gets uploaded.
        getDataManager()
                .uploadFile(userCopy.getProfileImage().getThumbnail(), callback, generalCallback);
    }

    @Override
    public boolean hasImageProfile() {
        // True only when a thumbnail exists and is non-empty.
        return userCopy.getProfileImage() != null && !TextUtils
                .isEmpty(userCopy.getProfileImage().getThumbnail());
    }

    @Override
    public boolean hasInputCorrectPassword(String pass_old) {
        // Compares hashes, since the copy only ever holds the hashed password.
        return userCopy.getPassword().equals(MHash.md5(pass_old));
    }

    @Override
    public void updateWhatsAppCode(String code) {
        // Codes are written to the copy here because fillObject does not read them from the view.
        userCopy.setWhatsCode(code);
        getMvpView().setWhatsAppCode(code);
    }

    @Override
    public void updatePhoneCode(String code) {
        userCopy.setPhoneCode(code);
        getMvpView().setPhoneCode(code);
    }

    /**
     * Last step of the save chain; the request is chosen by the mode, and the shared callback ends
     * the loading state.
     */
    private void uploadUserInfo() {
        Callback<EntityResponse<UserML>> callback =
                new Callback<EntityResponse<UserML>>() {
                    @Override
                    public void onResponse(Call<EntityResponse<UserML>> call,
                                           Response<EntityResponse<UserML>> response) {
                        if (getMvpView() == null) return; // the screen was left meanwhile
                        getMvpView().hideLoading();
                        // As with the image upload, the outer HTTP status and the body code are
                        // checked separately.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            switch (response.body().getCode()) {
                                case HttpURLConnection.HTTP_OK:
                                    // Sign-up leaves the screen; edit shows a message and adopts
                                    // the reply as the new baseline, so saving again without edits
                                    // sends nothing.
                                    if (isSignUp) {
                                        getMvpView().goBackToLastActivity();
                                    } else {
                                        getMvpView().showMessage(R.string.changes_saved);
                                        user = response.body().getItem();
                                    }
                                    // In both modes the returned user is stored as the signed-in
                                    // user.
                                    getDataManager().saveUserSigned(response.body().getItem());
                                    break;
                                case HttpStatusCode.BAD_REQUEST:
                                case HttpStatusCode.NOT_EXISTS:
                                case HttpStatusCode.INTERNAL_SERVER_ERROR:
                                    getMvpView().onError(R.string.communication_error_message);
                                    Logger.e(ProfilePresenter.class.getSimpleName(),
                                            String.format("Error on uploadUserInfo: %s",
                                                    response.toString()));
                                    break;
                                // Reported as an email already in use and logged at debug level
                                // rather than as an error.
                                case HttpStatusCode.ALREADY_EXISTS:
                                    getMvpView().onError(R.string.email_in_use);
                                    Logger.d(ProfilePresenter.class.getSimpleName(),
                                            String.format("Error on uploadUserInfo: %s",
                                                    response.toString()));
                                    break;
                                // Any other body code only hides loading, with no message.
                                default:
                                    break;
                            }
                        } else {
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(ProfilePresenter.class.getSimpleName(),
                                    String.format("Error on uploadUserInfo: %s",
                                            response.toString()));
                        }
                    }

                    @Override
                    public void onFailure(Call<EntityResponse<UserML>> call, Throwable throwable) {
                        if (getMvpView() == null) return; // the screen was left meanwhile
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(ProfilePresenter.class.getSimpleName(),
                                String.format("Error on uploadUserInfo: %s",
                                        CommonUtils.toJson(throwable)));
                    }
                };
        if (isSignUp) {
            getDataManager().createUser(userCopy, callback);
        } else {
            getDataManager().updateUser(userCopy, callback);
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all field errors show at once.
     */
    private boolean validateUserPrompt() {
        boolean validated = true;

        // Validate name
        if (TextUtils.isEmpty(userCopy.getName())) {
            getMvpView().setErrorName();
            validated = false;
        }

        // Validate last name
        if (TextUtils.isEmpty(userCopy.getLastName())) {
            getMvpView().setErrorLastName();
            validated = false;
        }

        // validate email
        if (TextUtils.isEmpty(userCopy.getEmail())) {
            getMvpView().setErrorEmail(R.string.error_field_required);
            validated = false;
        } else if (!CommonUtils.isEmailValid(userCopy.getEmail())) {
            getMvpView().setErrorEmail(R.string.error_invalid_email);
            validated = false;
        }

        // validate whatsapp
        if (!CommonUtils.isPhoneValid(userCopy.getWhatsApp())) {
            getMvpView().setErrorWhatsappNumber();
            validated = false;
        }
        // validate whatsapp code
        if (!TextUtils.isEmpty(userCopy.getWhatsApp()) && TextUtils.isEmpty(userCopy.getWhatsCode())) {
            getMvpView().setErrorWhatsappCodeNumber();
            validated = false;
        }

        if (isSignUp) {
            // Brand and device language are written onto the copy here, so they travel with the
            // create request.
            userCopy.setBrand(BrandMLTypeEnum.ML);
            userCopy.setLanguage(CommonUtils.getDeviceLanguage());

            // validate both passwords
            if (!TextUtils.isEmpty(getMvpView().getPassword())
                    && !TextUtils.isEmpty(getMvpView().getRPassword())
                    && !getMvpView().getPassword().equals(getMvpView().getRPassword())) {
                getMvpView().setErrorPassword(R.string.error_different_password);
                getMvpView().setErrorRPassword(R.string.error_different_password);
                validated = false;
            } else {
                // If the first is empty
                if (TextUtils.isEmpty(getMvpView().getPassword())) {
                    getMvpView().setErrorPassword(R.string.error_field_required);
                    validated = false;
                } else if (TextUtils.isEmpty(getMvpView().getRPassword())) {
                    // If the second is empty
                    getMvpView().setErrorRPassword(R.string.error_field_required);
                    validated = false;
                }
            }

            // validate if the user accepts the terms
            if (!getMvpView().getCheckedTerms()) {
                getMvpView().setErrorTerms(true);
                validated = false;
            }
        }
        return validated;
    }

    /**
     * Copies only the free-text fields; codes and image arrive through their own update methods,
     * and the password is set in saveChanges.
     */
    private void fillObject() {
        if (userCopy == null) {
            userCopy = new UserML();
        }
        userCopy.setName(getMvpView().getName());
        userCopy.setLastName(getMvpView().getLastName());
        userCopy.setEmail(getMvpView().getEmail());
        userCopy.setPhone(getMvpView().getPhoneNumber());
        userCopy.setWhatsApp(getMvpView().getWhatsappNumber());
    }

    @Override
    public void onDetach() {
        // Drops the users and the repeated password before the base class detaches the view.
        user = null;
        userCopy = null;
        rPassword = null;
        super.onDetach();
    }
}
