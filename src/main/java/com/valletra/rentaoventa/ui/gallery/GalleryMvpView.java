/*
 * Gallery view contract. Its implementer also titles tabs and serves page adapters, because it
 * extends the tab strategy and fragment listener interfaces.
 */
package com.valletra.rentaoventa.ui.gallery;

import android.content.Intent;

import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public interface GalleryMvpView extends MvpView , TabLayoutMediator.TabConfigurationStrategy, MultimediasFragment.MultimediasFragmentListener {

    MultimediaPagerAdapter getAdapter();

    Intent getmIntent();

    void updateView();

    void showVideo(String idVideo);

    void showImages(int position, List<PFile> images, int imageType);
}
