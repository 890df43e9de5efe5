/*
 * Gives MVP screens one lifecycle order: the saved theme is set before super.onCreate unless the
 * manifest declares one, every setContentView call then triggers setUp, and the presenter receives
 * the saved state and is detached in onDestroy. Subclasses also share toast, loading-dialog,
 * keyboard, permission and form-error helpers, which all act on this activity.
 */
package com.valletra.rentaoventa.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.prefs.AppPreferencesHelper;

/**
 * Screen base: applies the saved theme, runs setUp() as soon as the content view is set (so the
 * views exist before presenter.onAttach) and detaches the presenter when destroyed.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AppCompatActivity implements MvpView {

  /**
   * Assigned by subclasses; onSaveInstanceState and onDestroy skip it while it is null.
   */
  protected P presenter;

  /**
   * True once a setInputError call has moved the focus to its field; reset it before each
   * validation round so the first field in error gets the focus.
   */
  protected boolean hasInputErrorFocused;

  /**
   * Created on the first showLoading and reused afterwards; dismissed in onDestroy.
   */
  private Dialog mLoadingDialog;

  /**
   * Finds the views; called right after each setContentView.
   */
  protected abstract void setUp();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // An activity with its own theme in the manifest (the gallery has no action bar) keeps it.
    if (!hasOwnTheme()) {
      // setTheme has to precede super.onCreate and any inflation, otherwise the views would be
      // built with the manifest or default theme.
      updateTheme(AppPreferencesHelper.getTheme(this));
    }
    super.onCreate(savedInstanceState);
  }

  private boolean hasOwnTheme() {
    try {
      // A zero theme id means the manifest declares no theme for this activity; an unknown
      // component also falls back to applying the saved theme.
      return getPackageManager().getActivityInfo(getComponentName(), 0).theme != 0;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // setUp runs after super so that the freshly inflated views can be looked up.
    setUp();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    setUp();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (presenter != null) {
      // The presenter writes into the same bundle after the activity's own state.
      presenter.saveInstanceState(outState);
    }
  }

  @Override
  protected void onDestroy() {
    if (mLoadingDialog != null) {
      // Dismissing here keeps a still-showing dialog from outliving the activity's window.
      mLoadingDialog.dismiss();
    }
    if (presenter != null) {
      presenter.onDetach();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The up arrow closes this screen instead of navigating to a declared parent.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void hideAppBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
  }

  protected void activeHomeBackButton() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  protected boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
  }

  protected void setInputError(TextInputLayout inputLayout, int resId) {
    inputLayout.setErrorEnabled(true);
    inputLayout.setError(getString(resId));
    if (!hasInputErrorFocused) {
      // requestFocus reports whether the field took focus, so the flag stays false until one
      // succeeds. Example: with name and email both invalid, name takes focus and sets the flag,
      // and the email call leaves focus on name.
      hasInputErrorFocused = inputLayout.requestFocus();
    }
  }

  protected void setInputError(TextView textView, int resId) {
    // A TextView error is only shown; it never moves focus or changes the flag.
    textView.setText(resId);
    textView.setVisibility(View.VISIBLE);
  }

  protected void disableInputError(TextInputLayout inputLayout) {
    inputLayout.setError(null);
    inputLayout.setErrorEnabled(false);
  }

  protected void disableInputError(TextView textView) {
    textView.setVisibility(View.GONE);
  }

  @Override
  public void showLoading() {
    if (mLoadingDialog == null) {
      mLoadingDialog = new Dialog(this);
      mLoadingDialog.setContentView(R.layout.progress_dialog);
      mLoadingDialog.setCancelable(false);
      // A transparent window background leaves only the progress layout visible.
      mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    mLoadingDialog.show();
  }

  @Override
  public void hideLoading() {
    // Calling this before showLoading, or twice in a row, does nothing.
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  @Override
  public void onError(int resId) {
    onError(getString(resId));
  }

  @Override
  public void onError(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showMessage(int resId) {
    showMessage(getString(resId));
  }

  @Override
  public boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // No active network gives null, reported as disconnected.
    return info != null && info.isConnected();
  }

  @Override
  public void hideKeyboard() {
    View view = getCurrentFocus();
    // Without a focused view there is no window token to hide the keyboard from.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Takes effect for views inflated afterwards: onCreate applies the saved theme before any view
   * exists.
   */
  @Override
  public void updateTheme(int theme) {
    setTheme(theme);
  }

  @Override
  public Context getmContext() {
    return this;
  }
}
