/*
 * Forwards the loading, error, message, network-check, keyboard and theme calls of MvpView to the
 * host returned by hostView(). An implementer supplies only that method and its own context.
 */
package com.valletra.rentaoventa.ui.base;

/**
 * A view shown inside a BaseActivity (BaseFragment, BaseDialog): its view methods are those of the
 * host activity.
 */
public interface HostedView extends MvpView {

  /**
   * Each default method looks the host up again on every call, so it must be non-null whenever one
   * of them runs.
   */
  MvpView hostView();

  @Override
  default void showLoading() {
    hostView().showLoading();
  }

  @Override
  default void hideLoading() {
    hostView().hideLoading();
  }

  @Override
  default void onError(int resId) {
    hostView().onError(resId);
  }

  @Override
  default void onError(String message) {
    hostView().onError(message);
  }

  @Override
  default void showMessage(String message) {
    hostView().showMessage(message);
  }

  @Override
  default void showMessage(int resId) {
    hostView().showMessage(resId);
  }

  @Override
  default boolean isNetworkConnected() {
    return hostView().isNetworkConnected();
  }

  @Override
  default void hideKeyboard() {
    hostView().hideKeyboard();
  }

  @Override
  default void updateTheme(int theme) {
    hostView().updateTheme(theme);
  }
}
