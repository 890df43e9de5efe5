/*
 * Operations a presenter can call on its screen: a loading indicator, errors and messages by text
 * or resource id, a network check, the keyboard, the theme and a Context.
 */
package com.valletra.rentaoventa.ui.base;

import android.content.Context;

public interface MvpView {

  void showLoading();

  void hideLoading();

  void onError(int resId);

  void onError(String message);

  void showMessage(String message);

  void showMessage(int resId);

  boolean isNetworkConnected();

  void hideKeyboard();

  void updateTheme(int theme);

  Context getmContext();
}
