package com.valletra.rentaoventa.ui.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Dialog base: shown with show(FragmentManager, tag); the view methods are those of the host
 * activity, which is a BaseActivity.
 */
public abstract class BaseDialog<P extends MvpPresenter> extends DialogFragment implements HostedView {

  protected P presenter;

  /**
   * Finds the views of the dialog's layout; each dialog calls it from onCreateDialog.
   */
  protected abstract void setUp(View view);

  @Override
  public MvpView hostView() {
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
  public Context getmContext() {
    return getActivity();
  }
}
