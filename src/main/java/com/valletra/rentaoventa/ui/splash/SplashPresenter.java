/*
 * Decides where the app goes after the splash. validateVersion fetches Firebase Remote Config, and
 * on a successful fetch evaluateAppVersion either shows the update dialog or calls back
 * initActivity, which in turn calls parseIntent. parseIntent reads the launch URI and chooses one
 * of four actions: a user-info lookup, a sign-in by link, a brand setting, or nothing. Each of
 * these ends in showNextActivity, which picks the filters landing or the home screen and asks the
 * view to launch it after SHORT_TIME. Both network branches show loading first and hide it before
 * continuing, whether the call succeeds, fails or throws while being set up.
 */
package com.valletra.rentaoventa.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Sponsor;
import com.valletra.rentaoventa.data.db.model.manage.User;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.filters.FiltersActivity;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenter<V extends SplashMvpView> extends BasePresenter<V>
        implements SplashMvpPresenter<V> {

    /**
     * Remote Config keys: a flag that enables the check, and the minimum required version code.
     */
    private static final String CHECK_VERSION_RCKEY = "check_version";
    private static final String VERSION_CODE_RCKEY = "version_code";

    /**
     * Delay, in milliseconds, before the next screen is launched.
     */
    private final long SHORT_TIME = 500;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    public boolean validateVersion() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for up to 3600 seconds (one hour) before another fetch goes to
        // the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply values for any key the server has not provided.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(getMvpView().getActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            evaluateAppVersion();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed fetch just finishes the splash. It does not fall back to the
                        // defaults.
                        getMvpView().goToNextActivity();
                    }
                });
        // The outcome is delivered asynchronously, so this return value is always false.
        return false;
    }

    private void evaluateAppVersion() {
        final FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        // When the flag is false, no version comparison is made and the flow continues directly.
        boolean needToCheck = rc.getBoolean(CHECK_VERSION_RCKEY);
        if (!needToCheck) {
            // The sign-up flag is cleared before continuing, the same way on both continue paths.
            getDataManager().setUserToSignUpFlag(null);
            getMvpView().initActivity();
        } else {
            long remoteCode = rc.getLong(VERSION_CODE_RCKEY);
            // If the package lookup throws, this stays 0, so any positive remote code shows the
            // update dialog.
            int installedCode = 0;
            try {
                installedCode = getMvpView().getmContext().getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo(
                                getMvpView().getmContext().getApplicationContext().getPackageName(), 0).versionCode;
            } catch (Exception ignored) {
            }
            // For example, a remote code of 15 with 12 installed shows the dialog, while 15 or 16
            // installed continues.
            if (installedCode < remoteCode) {
                getMvpView().showUpdateAppDialog();
            } else {
                getDataManager().setUserToSignUpFlag(null);
                getMvpView().initActivity();
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {

        // An intent without a data URI, such as a normal launcher start, goes straight to the next
        // screen.
        if (intent != null && intent.getData() != null) {

            String path = intent.getData().getPath();

            if (TextUtils.isEmpty(path)) {
                showNextActivity();
                return;
            }

            // Paths under "/myapp/" collapse to "/myapp" so the switch can match them. For
            // example, "/myapp/42" requests user 42. A bare "/myapp" also matches, but its last
            // segment is not numeric, so the lookup throws and goes straight on.
            switch (path.startsWith("/myapp/") ? "/myapp" : path) {
                case "/myapp":
                    requestUserInfo(intent.getData());
                    break;
                case "/signin":
                    signInWithLink(intent.getData());
                    break;
                case "/secretaria":
                case "/canadevi":
                    // Both paths store the same brand splash value and skip any network call.
                    getDataManager().setBrandSplash(7);
                    showNextActivity();
                    break;
                default:
                    showNextActivity();
                    break;
            }
        } else {
            showNextActivity();
        }
    }

    private void showNextActivity() {
        Class nextActivity;
        // When the landing flag is set, FiltersActivity is chosen and the flag is cleared below,
        // so later launches go to NewHomeActivity.
        if (getDataManager().isLandingNeedToShows())
            nextActivity = FiltersActivity.class;
        else
            nextActivity = NewHomeActivity.class;

        // Comparing canonical names here is the same as checking that the FiltersActivity branch
        // was taken.
        if (nextActivity.getCanonicalName().equals(FiltersActivity.class.getCanonicalName()))
            getDataManager().setLandingNoNeedToShow();

        getMvpView().showMapActivity(SHORT_TIME, nextActivity);
    }

    private void requestUserInfo(Uri data) {
        getMvpView().showLoading();

        try {

            Callback callback = new Callback<EntityResponse<User>>() {
                @Override
                public void onResponse(Call<EntityResponse<User>> call, Response<EntityResponse<User>> response) {
                    getMvpView().hideLoading();

                    if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {

                        // For this endpoint, a body code of 1 means success.
                        if (response.body().getCode().intValue() == 1) {

                            User user = response.body().getItem();

                            Sponsor sponsor = new Sponsor();
                            // Joins the user's first and last name with a single space. The image
                            // stays null when there is no profile image.
                            sponsor.setName(String.format("%s %s", user.getName(), user.getLastName()));
                            sponsor.setImage(user.getProfileImage() != null ? user.getProfileImage().getThumbnail() : null);

                            getDataManager().saveSponsor(sponsor);
                            // Stores the user's brand as its enum ordinal.
                            getDataManager().setBrandSplash(user.getBrand().ordinal());
                        } else {
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(SplashPresenter.class.getSimpleName(),
                                    String.format("Error on requestUserInfo: %s", response.toString()));
                        }
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(SplashPresenter.class.getSimpleName(),
                                String.format("Error on requestUserInfo: %s", response.toString()));
                    }
                    // Runs whatever the outcome, so an error message never stops navigation.
                    showNextActivity();
                }

                @Override
                public void onFailure(Call<EntityResponse<User>> call, Throwable t) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SplashPresenter.class.getSimpleName(),
                            String.format("Error on requestUserInfo: %s", CommonUtils.toJson(t)));
                    showNextActivity();
                }
            };

            // The last path segment must parse as a long. A non-numeric or missing segment throws
            // NumberFormatException, which the catch below handles.
            getDataManager().getUserById(
                    Long.parseLong(data.getLastPathSegment()),
                    callback);
        } catch (Exception ex) {
            // Setup errors hide the loader and continue as though there were no deep link.
            getMvpView().hideLoading();
            showNextActivity();
        }
    }

    private void signInWithLink(Uri data) {
        getMvpView().showLoading();

        try {

            Callback callback = new Callback<EntityResponse<UserML>>() {
                @Override
                public void onResponse(Call<EntityResponse<UserML>> call, Response<EntityResponse<UserML>> response) {
                    getMvpView().hideLoading();

                    if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {

                        // Here success is a body code equal to 200, unlike the user-info lookup,
                        // which checks for 1.
                        if (response.body().getCode().intValue() == HttpURLConnection.HTTP_OK) {
                            // Saves the signed-in user, sets the password-reset flag and stores
                            // the user's brand ordinal.
                            getDataManager().saveUserSigned(response.body().getItem());
                            getDataManager().setResetPasswordFlag(true);
                            getDataManager().setBrandSplash(response.body().getItem().getBrand().ordinal());
                        } else {
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(SplashPresenter.class.getSimpleName(),
                                    String.format("Error on signInWithLink: %s", response.toString()));
                        }
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(SplashPresenter.class.getSimpleName(),
                                String.format("Error on signInWithLink: %s", response.toString()));
                    }
                    // Continues to the next screen after both success and error responses.
                    showNextActivity();
                }

                @Override
                public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SplashPresenter.class.getSimpleName(),
                            String.format("Error on signInWithLink: %s", CommonUtils.toJson(t)));
                    showNextActivity();
                }
            };

            // The "link" query parameter is parsed as a long. If it is absent, parseLong receives
            // null and throws NumberFormatException, which the catch below handles.
            getDataManager().signInWithLink(
                    Long.parseLong(data.getQueryParameter("link")),
                    callback);
        } catch (Exception ex) {
            // Hides the loader and continues without signing in.
            getMvpView().hideLoading();
            showNextActivity();
        }
    }
}
