/*
 * Presenter contract for the request info dialog. bindListener supplies the host callbacks, the
 * click methods handle the form's buttons and phone code field, and setIdUser switches sending to
 * the user-linked request.
 */
package com.valletra.rentaoventa.ui.dialog.request_info;

import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface RequestInfoMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void bindListener(RequestInfoListener listener);
    void onSendClicked();
    void onPhoneCodeNumberClicked();
    void onLogInClicked();
    void setIdUser(long idUser);
    void updateUserRequest();
    void setUserRequestInfo(UserRequestInfo userRequestInfo);
}
