/*
 * View contract that the request info presenter drives. It fills the form from saved data, returns
 * each field as a string, and marks individual field errors. The phone number error takes a string
 * resource id that chooses the message.
 */
package com.valletra.rentaoventa.ui.dialog.request_info;

import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface RequestInfoMvpView extends MvpView {
    void updateView(UserRequestInfo userRequestInfo);
    String getName();
    void setNameError();
    String getLastName();
    void setLastNameError();
    String getEmail();
    void setEmailError();
    String getPhoneCodeNumber();
    void setPhoneCodeNumberError();
    void setPhoneCodeNumber(String phoneCodeNumber);
    String getPhoneNumber();
    void setPhoneNumberError(int error);
    void dismissDialog();
}
