/*
 * Keeps the panorama list and current index for the VR viewer and tells the view what to show. On
 * attach it reads the JSON PFile list and start index from the Intent, shows that panorama, and
 * shows arrows only when there is more than one image. Steps from the arrows or from tilt move the
 * index with wrap-around and reload the image. changeViewMode flips a cardboard flag and shows the
 * cardboard panel when the flag turns on.
 */
package com.valletra.rentaoventa.ui.gallery.vrviewer;

import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class VrViewerPresenter<V extends VrViewerMvpView> extends BasePresenter<V> implements VrViewerMvpPresenter<V> {

    private ArrayList<PFile> items;
    private int position;
    /**
     * Flipped by each changeViewMode call; only the change from false to true reaches the view.
     */
    boolean isCardboardActive;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        parseIntent();
    }

    private void parseIntent() {
        if (getMvpView().getmIntent() == null) {
            return;
        }
        items = new ArrayList<>(Arrays.asList(CommonUtils.toObject(getMvpView().getmIntent()
                .getStringExtra(Constants.IMAGE_PATH_LIST_KEY), PFile[].class)));
        // A missing POSITION_KEY means the first panorama.
        position = getMvpView().getmIntent().getIntExtra(Constants.POSITION_KEY, 0);
        getMvpView().showPanoImage(
                items.get(position)
                        .getFileCS()
                        .getThumbnail(1600)
                        .contains("https://") ?
                        items.get(position)
                                .getFileCS()
                                .getThumbnail(1600) :
                        items.get(position)
                                .getFileCS()
                                .getThumbnail(1600)
                                .replace("http://", "https://"));
        // A single panorama gets no arrows, since stepping would only reload the same image.
        getMvpView().setArrowsVisible(items.size() > 1);
    }

    @Override
    public void showPrevOrNextImage(int step) {
        // Wraps at the ends: with 3 items, next from index 2 goes to 0 and previous from 0 goes to
        // 2. Away from the ends, step is added as given, so callers pass 1 or -1.
        if (step > 0) {
            if (position == items.size() - 1) {
                position = 0;
            } else {
                position += step;
            }
        } else {
            if (position == 0) {
                position = items.size() - 1;
            } else {
                position += step;
            }
        }
        // Reloads the panorama at the new index, using the same https rule as on attach.
        getMvpView().showPanoImage(
                items.get(position)
                        .getFileCS()
                        .getThumbnail(1600)
                        .contains("https://") ?
                        items.get(position)
                                .getFileCS()
                                .getThumbnail(1600) :
                        items.get(position)
                                .getFileCS()
                                .getThumbnail(1600)
                                .replace("http://", "https://"));
    }

    @Override
    public void changeViewMode() {
        isCardboardActive = !isCardboardActive;
        if (isCardboardActive) {
            getMvpView().showAnimationInfo(true);
        }
    }

}
