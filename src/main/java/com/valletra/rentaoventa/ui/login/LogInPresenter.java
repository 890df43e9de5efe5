/*
 * Drives the login screen by turning email and password, Google or Facebook credentials into one
 * UserML and sending it to the server through requestSignIn. onAttach must run before
 * getGoogleSignInIntent or handleGoogleSingInResult, because it builds the Google client that
 * onDetach clears. The server's reply picks the outcome: a successful sign-in saves the user,
 * loads favorites and returns to the previous screen; an unknown account is stored as the pending
 * sign-up user and the view offers registration; a wrong password flags the password field. Each
 * reply path shown hides the loading indicator, and a successful sign-in does so only once the
 * favorites call has finished.
 */
package com.valletra.rentaoventa.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.Sponsor;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.favorites.FavoritesPresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.utils.security.MHash;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInPresenter<V extends LogInMvpView>
        extends BasePresenter<V> implements LogInMvpPresenter<V> {

    /**
     * Built in onAttach and set to null in onDetach, so the methods that use it assume the
     * presenter is attached.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public void onAttach(V mvpView) {
        // The base attach runs first so that getMvpView returns this view, whose context the
        // Google client needs below.
        super.onAttach(mvpView);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getMvpView().getmContext(), gso);
    }

    @Override
    public Intent getGoogleSignInIntent() {
        // The view launches this intent, and the result data it receives must be passed to
        // handleGoogleSingInResult.
        return mGoogleSignInClient.getSignInIntent();
    }

    @Override
    public void handleGoogleSingInResult(Intent data) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the Google sign-in did not succeed, so only a
            // real account reaches the server request.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // From here the Google account follows the same server sign-in path as email and
            // Facebook users.
            requestSignIn(new UserML(account));
        } catch (ApiException e) {
            Logger.e(LogInPresenter.class.getSimpleName(),"Error: inicio de sesi\u00f3n con Google", e);
            getMvpView().onError(R.string.error_google_signin);

        } finally {
            // Runs in finally, so the Google client's own session is cleared after both success
            // and failure, and sign-in state is kept only by the server reply handling.
            mGoogleSignInClient.signOut();
        }
    }

    @Override
    public void deleteUserToSignUp() {
        // Clears the pending sign-up user, which onSignUpClicked or a NOT_EXISTS sign-in reply may
        // have stored.
        getDataManager().setUserToSignUpFlag(null);
    }

    @Override
    public void onSignUpClicked() {
        // The typed email and password are stored as the pending sign-up user only when the email
        // field is not empty; the view moves to sign-up in both cases.
        if(!getMvpView().getEmail().equals("") && !getMvpView().getEmail().equals("")){
            UserML user = new UserML();
            user.setEmail(getMvpView().getEmail());
            user.setPassword(getMvpView().getPassword());
            getDataManager().setUserToSignUpFlag(user);
        }
        getMvpView().goToSignUp();
    }

    @Override
    public void signInWithEmail() {
        // When validation fails, the field errors are already set on the view and no request is
        // sent.
        if(validateUserPrompt()){
            UserML user = new UserML();
            user.setEmail(getMvpView().getEmail());
            user.setPassword(getMvpView().getPassword());
            requestSignIn(user);
        }
    }

    @Override
    public void parseFbLogInResult(LoginResult loginResult) {
        // The token must be present and not expired; otherwise the method returns without showing
        // loading or contacting Facebook.
        boolean validToken = loginResult != null && loginResult.getAccessToken() != null && !loginResult.getAccessToken().isExpired();
        if (validToken) {
            getMvpView().showLoading();
            // The Graph "me" request uses the SDK's current access token, not the token carried by
            // loginResult.
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {
                            JSONObject jsonObject = response.getJSONObject();
                            // A null JSON body means the profile could not be read, so loading is
                            // hidden here; on the other branch requestSignIn takes over the
                            // loading indicator.
                            if(jsonObject != null){
                                UserML user = new UserML(jsonObject);
                                requestSignIn(user);
                            } else {
                                getMvpView().hideLoading();
                                getMvpView().onError(R.string.communication_error_message);
                                Logger.e(LogInPresenter.class.getSimpleName(),"Error inicio de sesi\u00f3n con FB m\u00e9todo parseFbLogInResult()");
                            }
                            // Facebook is logged out in both branches. On the success branch this
                            // happens once requestSignIn has only started its asynchronous call.
                            LoginManager.getInstance().logOut();
                        }
                    });
            Bundle parameters = new Bundle();
            // UserML is built from these profile fields, so a field not requested here is absent
            // from the JSON it reads.
            parameters.putString("fields", "first_name,last_name,email,picture");
            request.setParameters(parameters);
            // Asynchronous: the callback above runs later, and until then loading stays visible.
            request.executeAsync();
        }
    }

    @Override
    public void requestResetPassword(String userEmail) {

        // Both callbacks hide the indicator first, so it never stays up after a reply or a
        // failure.
        getMvpView().showLoading();

        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();

                // There are two checks: the HTTP status must be 200 with a body, and the body's
                // own code then selects the result. For example, HTTP 200 with body code
                // NOT_EXISTS shows the account-does-not-exist error, not the success dialog.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {

                    switch (response.body().getCode()) {
                        case HttpURLConnection.HTTP_OK:
                            getMvpView().showResetPasswordSuccessDialog();
                            break;
                        case HttpStatusCode.NOT_EXISTS:
                            getMvpView().onError(R.string.accoun_not_exist);
                            break;
                        default:
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestResetPassword: %s", response.toString()));
                            break;
                    }
                }
                else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestResetPassword: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestResetPassword: %s", CommonUtils.toJson(t)));
            }
        };

        // The reset-password request goes out through sendSignInLink with the email as given; this
        // method does not validate it.
        getDataManager().sendSignInLink(userEmail, callback);
    }

    /**
     * Validate user prompt to make request.
     * @return True if prompt is correct otherwise false.
     */
    private boolean validateUserPrompt(){

        // The checks do not stop at the first failure, so one call can flag both fields. For
        // example, an empty email and an empty password set both to "field required" and return
        // false.
        boolean correctPrompt = true;

        if (TextUtils.isEmpty(getMvpView().getEmail())) {
            getMvpView().setEmailError(R.string.error_field_required);
            correctPrompt = false;
        } else if (!CommonUtils.isEmailValid(getMvpView().getEmail())) {
            getMvpView().setEmailError(R.string.error_invalid_email);
            correctPrompt = false;
        }

        if (TextUtils.isEmpty(getMvpView().getPassword())) {
            getMvpView().setPasswordError(R.string.error_field_required);
            correctPrompt = false;
        }

        return correctPrompt;
    }

    /**
     * Request sign in to server.
     */
    private void requestSignIn(final UserML user){

        // On success the indicator stays visible until getFavorites hides it, so no hide call
        // appears in the HTTP_OK branch.
        getMvpView().showLoading();

        Callback<EntityResponse<UserML>> callback = new Callback<EntityResponse<UserML>>() {
            @Override
            public void onResponse(Call<EntityResponse<UserML>> call, Response<EntityResponse<UserML>> response) {

                // The outer check needs HTTP 200 and a non-null body; the body's code then
                // distinguishes success, unknown account and wrong password.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    switch (response.body().getCode()) {
                        case HttpURLConnection.HTTP_OK:
                            // The signed user is stored and the user request info is reset before
                            // favorites are fetched, so that fetch runs with the new user already
                            // saved.
                            getDataManager().saveUserSigned(response.body().getItem());
                            getDataManager().updateUserRequestInfo(null);
                            Sponsor sponsor = new Sponsor();
                            sponsor.setName(String.format("%s %s", response.body().getItem().getName(), response.body().getItem().getLastName()));
                            sponsor.setImage(response.body().getItem().getProfileImage() != null ? response.body().getItem().getProfileImage().getThumbnail() : null);
                            // getFavorites finishes the flow: it hides loading and returns to the
                            // previous screen.
                            getFavorites();
                            break;
                        case HttpStatusCode.NOT_EXISTS:
                            getMvpView().hideLoading();
                            // The user that was sent is kept as the pending sign-up user, so a
                            // registration started from the dialog can use these details;
                            // deleteUserToSignUp clears it.
                            getDataManager().setUserToSignUpFlag(user);
                            getMvpView().showUserNotRegisteredDialog(user);
                            break;
                        case HttpStatusCode.INCORRECT_PASS:
                            getMvpView().hideLoading();
                            getMvpView().showPasswordError();
                            break;
                        default:
                            getMvpView().hideLoading();
                            getMvpView().onError(R.string.communication_error_message);
                            Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestSignIn: %s", response.toString()));
                            break;
                    }
                }
                else {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestSignIn: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(LogInPresenter.class.getSimpleName(),String.format("Error on requestSignIn: %s", CommonUtils.toJson(t)));
            }
        };

        // A non-empty password is sent as its MHash.md5 hash; an empty or null password is sent as
        // null.
        getDataManager().signIn(
                user.getEmail(),
                !TextUtils.isEmpty(user.getPassword()) ? MHash.md5(user.getPassword()) : null,
                callback
        );
    }

    private void getFavorites(){

        Callback<EntityCollectionResponse<Lead>> callback = new Callback<EntityCollectionResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<Lead>> call, Response<EntityCollectionResponse<Lead>> response) {
                getMvpView().hideLoading();
                // The items are merged into local favorites only when both the HTTP status and the
                // body code are 200. The view navigates back in every branch, so a favorites
                // failure never blocks a finished sign-in.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getDataManager().addAllFavorites(response.body().getItems());
                    }
                    getMvpView().goBackToLastActivity();

                } else{
                    getMvpView().goBackToLastActivity();
                    Logger.e(FavoritesPresenter.class.getSimpleName(),"Error on getFavorites: %s", response);
                }
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().goBackToLastActivity();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(FavoritesPresenter.class.getSimpleName(),String.format("Error on getFavorites: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().listFavoriteByUser(null, callback);

    }

    @Override
    public void onDetach() {
        // The client is dropped before the base detach. Until onAttach runs again,
        // getGoogleSignInIntent or handleGoogleSingInResult would throw a NullPointerException.
        mGoogleSignInClient = null;
        super.onDetach();
    }
}
