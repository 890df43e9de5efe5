/*
 * Turns the launching Intent into pager content as soon as a view attaches. The
 * IMAGE_PATH_LIST_KEY extra is parsed from JSON into PFile objects, and the view gets them
 * together with the POSITION_KEY start index, which is 0 when the extra is absent. With no Intent,
 * nothing is sent.
 */
package com.valletra.rentaoventa.ui.gallery.imageviewer;

import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class ImagePagerPresenter<V extends ImagePagerMvpView> extends BasePresenter<V> implements ImagePagerMvpPresenter<V> {
    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        parseIntent();
    }

    private void parseIntent() {
        if (getMvpView().getmIntent() == null) {
            return;
        }
        ArrayList<PFile> list = new ArrayList<>(Arrays.asList(CommonUtils.toObject(getMvpView().getmIntent()
                .getStringExtra(Constants.IMAGE_PATH_LIST_KEY), PFile[].class)));
        getMvpView().updateAdapter(list, getMvpView().getmIntent().getIntExtra(Constants.POSITION_KEY, 0));
    }
}
