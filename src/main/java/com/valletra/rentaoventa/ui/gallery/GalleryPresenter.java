/*
 * Reads the property and the gallery mode from the launching intent, builds the list adapters the
 * pages show, and turns item clicks into viewer requests on the view. In classic mode, types 0, 1
 * and 2 are images, spheres and videos, each on its own page. In new mode, one page shows either
 * spheres or videos. The mode flags are set once in parseIntent, before updateView, and every
 * later call reads them.
 */
package com.valletra.rentaoventa.ui.gallery;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GalleryPresenter<V extends GalleryMvpView> extends BasePresenter<V> implements GalleryMvpPresenter<V> {


    /**
     * Parsed from the JSON in the PropertyObject extra; it stays null when there is no intent.
     */
    private CompleteProperty completeProperty;

    private MultimediaAdapter photoAdapter;
    private MultimediaAdapter vrAdapter;
    private MultimediaAdapter videoAdapter;
    /**
     * Set true only when both the NewGallery and NewGalleryType extras are present.
     */
    private boolean newGallery = false;
    /**
     * True when NewGalleryType equals Spherics (spheres); any other value means videos.
     */
    private boolean newGalleryType = false;

    @Override
    public void onAttach(V mvpView) {

        super.onAttach(mvpView);
        parseIntent();
    }

    private void parseIntent() {

        if (getMvpView().getmIntent() != null) {
            completeProperty = CommonUtils.toObject(getMvpView().getmIntent().getStringExtra("PropertyObject"), CompleteProperty.class);
            if (getMvpView().getmIntent().getStringExtra("NewGallery") != null
                    && getMvpView().getmIntent().getStringExtra("NewGalleryType") != null) {
                //Nueva galeria
                newGallery = true;
                newGalleryType = getMvpView().getmIntent().getStringExtra("NewGalleryType").equals("Spherics");
            }
        }
        // Runs whether or not an intent was found, so the view is built with the flags as parsed.
        getMvpView().updateView();
    }

    @Override
    public void onClick(int position, int type) {

        Logger.d("", "");
        if (!newGallery) {

            switch (type) {

                case 0:
                    getMvpView().showImages(position, completeProperty.getImages(), type);
                    break;

                case 1:
                    getMvpView().showImages(position, completeProperty.getSpherics(), type);
                    break;
                case 2:
                    // The video's unsized thumbnail field is what is passed on as the video id.
                    getMvpView().showVideo(completeProperty.getVideos().get(position).getFileCS().getThumbnail());
                    break;
            }
        } else {
            if (newGalleryType) {
                // Here type is 1, the type the sphere adapter was built with.
                getMvpView().showImages(position, completeProperty.getSpherics(), type);

            } else {
                getMvpView().showVideo(completeProperty.getVideos().get(position).getFileCS().getThumbnail());
            }
        }
    }


    @Override
    public RequestManager getGlide() {

        return Glide.with(getMvpView().getmContext());
    }

    @Override
    public int getWidthScreenSize() {
        return ScreenUtils.getScreenWidth(getMvpView().getmContext());
    }

    @Override
    public RecyclerView.Adapter getAdapter(int type) {


        // Each call makes a new adapter and replaces the stored one, so every page view creation
        // starts from a fresh copy of the list.
        if (!newGallery) {

            MultimediaAdapter adapter = null;
            // Any type outside 0 to 2 leaves adapter null.
            switch (type) {

                case 0:
                    photoAdapter = new MultimediaAdapter(0, this);
                    photoAdapter.addAll(completeProperty.getImages());
                    adapter = photoAdapter;
                    break;

                case 1:
                    vrAdapter = new MultimediaAdapter(1, this);
                    vrAdapter.addAll(completeProperty.getSpherics());
                    adapter = vrAdapter;
                    break;
                case 2:
                    videoAdapter = new MultimediaAdapter(2, this);
                    videoAdapter.addAll(completeProperty.getVideos());
                    adapter = videoAdapter;
                    break;
            }
            return adapter;
        } else {

            MultimediaAdapter adapter;
            // The requested type is ignored here. The one page, built as type 0, gets a sphere
            // adapter (type 1) or a video adapter (type 2), and that adapter's type decides the
            // click routing and the badge icons.
            if (newGalleryType) {
                vrAdapter = new MultimediaAdapter(1, this);
                vrAdapter.addAll(completeProperty.getSpherics());
                adapter = vrAdapter;
            } else {
                videoAdapter = new MultimediaAdapter(2, this);
                videoAdapter.addAll(completeProperty.getVideos());
                adapter = videoAdapter;
            }
            return adapter;
        }
    }

    @Override
    public boolean isNewGallery() {
        return newGallery;
    }

    @Override
    public boolean isNewGalleryType() {
        return newGalleryType;
    }
}
