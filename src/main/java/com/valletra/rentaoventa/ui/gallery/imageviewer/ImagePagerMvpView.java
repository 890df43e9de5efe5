/*
 * View contract for the image pager: it gives the presenter the launching Intent, receives the
 * parsed images and start page, and configures the pager's tabs.
 */
package com.valletra.rentaoventa.ui.gallery.imageviewer;

import android.content.Intent;

import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public interface ImagePagerMvpView extends MvpView, TabLayoutMediator.TabConfigurationStrategy {
    Intent getmIntent();

    void updateAdapter(ArrayList<PFile> items, int position);
}
