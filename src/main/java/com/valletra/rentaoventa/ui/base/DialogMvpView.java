/*
 * Extends MvpView with dismissing a dialog picked by its tag.
 */
package com.valletra.rentaoventa.ui.base;

public interface DialogMvpView extends MvpView {

  void dismissDialog(String tag);

}
