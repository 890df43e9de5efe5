package com.valletra.rentaoventa.ui.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: the view methods are those of the host activity, which is a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements HostedView {

  /**
   * Finds the views of the inflated layout; each fragment calls it from onCreateView.
   */
  protected abstract void setUp(View view);

  @Override
  public MvpView hostView() {
    return (MvpView) getActivity();
  }

  @Override
  public Context getmContext() {
    return getContext();
  }
}
