/*
 * Presenter contract: attach and detach a typed view, and save or restore state in a Bundle.
 */
package com.valletra.rentaoventa.ui.base;

import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {

  void onAttach(V mvpView);

  void onDetach();

  void saveInstanceState(Bundle outstate);

  void restoreInstanceState(Bundle state);
}
