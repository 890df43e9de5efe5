/*
 * Single-method callback that receives the clicked View.
 */
package com.valletra.rentaoventa.utils.radiobutton;

import android.view.View;

public interface OnCustomRadioButtonListener {
    void onClick(View view);
}
