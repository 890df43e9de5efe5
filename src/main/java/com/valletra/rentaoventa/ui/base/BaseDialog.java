package com.valletra.rentaoventa.ui.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Dialog base: shown with show(FragmentManager, tag); the view methods are those of the host
 * activity, which is a BaseActivity.
 */
public abstract class BaseDialog<P extends MvpPresenter> extends DialogFragment implements MvpView {

  protected P presenter;

  /**
   * Finds the views of the dialog's layout; each dialog calls it from onCreateDialog.
   */
  protected abstract void setUp(View view);

  private MvpView hostView() {
    return (MvpView) getActivity();
  }

  protected void setInputError(TextInputLayout inputLayout, int resId) {
    inputLayout.setErrorEnabled(true);
    inputLayout.setError(getString(resId));
  }

  protected void disableInputError(TextInputLayout inputLayout) {
    inputLayout.setError(null);
    inputLayout.setErrorEnabled(false);
  }

  @Override
  public void showLoading() {
    hostView().showLoading();
  }

  @Override
  public void hideLoading() {
    hostView().hideLoading();
  }

  @Override
  public void onError(int resId) {
    hostView().onError(resId);
  }

  @Override
  public void onError(String message) {
    hostView().onError(message);
  }

  @Override
  public void showMessage(String message) {
    hostView().showMessage(message);
  }

  @Override
  public void showMessage(int resId) {
    hostView().showMessage(resId);
  }

  @Override
  public boolean isNetworkConnected() {
    return hostView().isNetworkConnected();
  }

  @Override
  public void hideKeyboard() {
    hostView().hideKeyboard();
  }

  @Override
  public void updateTheme(int theme) {
    hostView().updateTheme(theme);
  }

  @Override
  public Context getmContext() {
    return getActivity();
  }
}
