/*
 * Validates and sends the request info form. onAttach prefills the view from the stored
 * UserRequestInfo, or sets a default phone code when none is stored. On send, validateInputUser
 * checks every field. If all pass, requestInfo saves the entries to the data manager and then
 * sends them, using the overload that carries a user id when setIdUser was called. A reply counts
 * as successful only when its body code is 200; success shows a message, closes the dialog and
 * notifies the host. Any other reply, or a failure, shows an error and logs the details.
 */
package com.valletra.rentaoventa.ui.dialog.request_info;

import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestInfoPresenter<V extends RequestInfoMvpView> extends BasePresenter<V>
        implements RequestInfoMvpPresenter<V> {

    /**
     * Set by bindListener, which the dialog calls after onAttach. Every path that uses it runs
     * from a user action, so it is set by then.
     */
    private RequestInfoListener listener;
    /**
     * Stays false until setIdUser is called, and nothing resets it afterwards. It selects which
     * sendRequestInfoLite overload is used.
     */
    private boolean isUser = false;
    private long idUser;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // The form is prefilled from the last saved request. With nothing saved, only the phone
        // code is set, and the view shows "52" as "+52".
        if (getDataManager().getUserRequestInfo() != null) {
            getMvpView().updateView(getDataManager().getUserRequestInfo());
        } else {
            getMvpView().setPhoneCodeNumber("52");
        }
    }

    @Override
    public void bindListener(RequestInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendClicked() {
        if (validateInputUser()) {
            // The request goes out only when every field passed validation.
            requestInfo();
        }
    }

    @Override
    public void onPhoneCodeNumberClicked() {
        listener.showCountryCodeDialog();
    }

    @Override
    public void onLogInClicked() {
        // The host's login navigation is started before the dialog is dismissed.
        listener.gotoLogIn();
        getMvpView().dismissDialog();
    }

    @Override
    public void setIdUser(long idUser) {
        this.idUser = idUser;
        isUser = true;
    }

    @Override
    public void updateUserRequest() {

    }

    @Override
    public void setUserRequestInfo(UserRequestInfo userRequestInfo) {

    }

    private void requestInfo() {
        // Every callback branch below calls hideLoading first, so the indicator is cleared on
        // success, on error and on failure.
        getMvpView().showLoading();
        UserML user = new UserML();
        user.setName(getMvpView().getName());
        user.setLastName(getMvpView().getLastName());
        user.setEmail(getMvpView().getEmail());
        // The code comes back without its "+", so "+52" is stored and sent as "52".
        user.setWhatsCode(getMvpView().getPhoneCodeNumber());
        user.setWhatsApp(getMvpView().getPhoneNumber());

        // The entries are saved before the network call, so a failed send still prefills the form
        // the next time onAttach runs.
        getDataManager().updateUserRequestInfo(new UserRequestInfo(user));

        if (isUser) {
            // idUser is boxed to Long to match the overload that takes a user id.
            getDataManager().sendRequestInfoLite(listener.getPropertyId(), Long.valueOf(idUser), user, new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                    getMvpView().hideLoading();
                    // An HTTP reply alone is not enough: the body must be non-null and its own
                    // code must equal 200. A body with any other code takes the error branch.
                    if (response.body() != null && response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getMvpView().showMessage(R.string.request_sended);
                        getMvpView().dismissDialog();
                        // The dialog is dismissed before the host is notified that the request was
                        // sent.
                        listener.sendRequestPropertyInfo();
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(RequestInfoPresenter.class.getSimpleName(), "Error requestInfo onResponse: " + CommonUtils.toJson(response));
                    }
                }

                @Override
                public void onFailure(Call<DefaultResponse> call, Throwable t) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(RequestInfoPresenter.class.getSimpleName(), "Error requestInfo onFaulire: " + CommonUtils.toJson(t));
                }
            });
        } else {
            // Uses the same handling as the branch above, through the overload without a user id.
            getDataManager().sendRequestInfoLite(listener.getPropertyId(), user, new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                    getMvpView().hideLoading();
                    if (response.body() != null && response.body().getCode() == HttpURLConnection.HTTP_OK) {
                        getMvpView().showMessage(R.string.request_sended);
                        getMvpView().dismissDialog();
                        listener.sendRequestPropertyInfo();
                    } else {
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(RequestInfoPresenter.class.getSimpleName(), "Error requestInfo onResponse: " + CommonUtils.toJson(response));
                    }
                }

                @Override
                public void onFailure(Call<DefaultResponse> call, Throwable t) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(RequestInfoPresenter.class.getSimpleName(), "Error requestInfo onFaulire: " + CommonUtils.toJson(t));
                }
            });
        }
    }

    private boolean validateInputUser() {
        // Each check runs on its own rather than stopping at the first failure, so every empty
        // field is marked in a single pass.
        boolean valid = true;
        if (TextUtils.isEmpty(getMvpView().getName())) {
            valid = false;
            getMvpView().setNameError();
        }
        if (TextUtils.isEmpty(getMvpView().getLastName())) {
            valid = false;
            getMvpView().setLastNameError();
        }
        if (TextUtils.isEmpty(getMvpView().getEmail())) {
            valid = false;
            getMvpView().setEmailError();
        }
        if (TextUtils.isEmpty(getMvpView().getPhoneCodeNumber())) {
            valid = false;
            getMvpView().setPhoneCodeNumberError();
        }
        if (TextUtils.isEmpty(getMvpView().getPhoneNumber())) {
            valid = false;
            getMvpView().setPhoneNumberError(R.string.error_field_required);
        } else if (!TextUtils.isEmpty(getMvpView().getPhoneNumber()) &&
                (getMvpView().getPhoneNumber().length() < 8 ||
                        getMvpView().getPhoneNumber().length() > 13)) {
            valid = false;
            getMvpView().setPhoneNumberError(R.string.error_invalid_phone_number);
        }
        return valid;
    }
}
