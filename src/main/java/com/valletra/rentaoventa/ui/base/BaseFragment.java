package com.valletra.rentaoventa.ui.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: the view methods are those of the host activity, which is a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

  /**
   * Finds the views of the inflated layout; each fragment calls it from onCreateView.
   */
  protected abstract void setUp(View view);

  private MvpView hostView() {
    return (MvpView) getActivity();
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
    return getContext();
  }
}
