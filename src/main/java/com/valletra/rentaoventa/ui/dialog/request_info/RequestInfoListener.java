/*
 * Callbacks the host activity gives the request info presenter.
 */
package com.valletra.rentaoventa.ui.dialog.request_info;

public interface RequestInfoListener {
    void showCountryCodeDialog();
    void sendRequestPropertyInfo();
    void gotoLogIn();
    Long getPropertyId();
}
