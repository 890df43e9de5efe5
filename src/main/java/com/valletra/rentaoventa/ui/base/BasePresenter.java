package com.valletra.rentaoventa.ui.base;

import android.os.Bundle;

import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;

/**
 * Holds the attached view and the data manager built for it. getMvpView() is null before
 * onAttach and after onDetach; the data manager exists from onAttach on.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

  private V mMvpView;
  private DataManager mDataManager;

  @Override
  public void onAttach(V mvpView) {
    mMvpView = mvpView;
    mDataManager = new AppDataManager(mvpView.getmContext().getApplicationContext());
  }

  @Override
  public void onDetach() {
    mMvpView = null;
  }

  @Override
  public void saveInstanceState(Bundle outstate) {
  }

  @Override
  public void restoreInstanceState(Bundle state) {
  }

  public V getMvpView() {
    return mMvpView;
  }

  public DataManager getDataManager() {
    return mDataManager;
  }
}
