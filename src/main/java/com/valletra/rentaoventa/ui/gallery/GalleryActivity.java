/*
 * Hosts the gallery screen, a ViewPager2 of media pages with an optional tab header, driven by
 * GalleryPresenter. Attaching the presenter makes it read the launching intent and call updateView
 * back, which builds the pager adapter as either one page or three tabbed pages. Each page's
 * fragment asks the activity for its list adapter, and the activity forwards that request to the
 * presenter. Item clicks come back from the presenter as showImages or showVideo, which open the
 * viewer screens.
 */
package com.valletra.rentaoventa.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.gallery.imageviewer.ImagePagerActivity;
import com.valletra.rentaoventa.ui.gallery.vrviewer.VrViewerActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class GalleryActivity extends BaseActivity<GalleryMvpPresenter>  implements GalleryMvpView {


    private TabLayout tlHeader;
    private ViewPager2 vpContainer;
    private MultimediaPagerAdapter adapter;
    private TabLayoutMediator tlm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);
        activeHomeBackButton();
        // onAttach calls parseIntent, which calls updateView, and that dereferences vpContainer
        // and tlHeader, so the views set in setUp must already be found by then.
        presenter = new GalleryPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {

        Toolbar toolbar = findViewById(R.id.Gallery_toolbar);
        tlHeader = findViewById(R.id.Gallery_tlHeader);
        vpContainer = findViewById(R.id.Gallery_vpConteiner);

        setSupportActionBar(toolbar);
    }

    @Override
    public void updateView() {

        adapter = new MultimediaPagerAdapter(this , presenter.isNewGallery(), presenter.isNewGalleryType());
        vpContainer.setAdapter(adapter);
        if (presenter.isNewGallery()) {
            tlHeader.setVisibility(View.GONE);
        } else {
            // The mediator calls onConfigureTab once per page to title the tabs; the new gallery
            // has no mediator because its header is hidden.
            tlm = new TabLayoutMediator(tlHeader, vpContainer, this);
            tlm.attach();
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        int titile;
        // The single page of the new gallery is titled by gallery type, not by position.
        if (presenter.isNewGallery()) {
            if (!presenter.isNewGalleryType()) {
                titile = R.string.videos;
            } else {
                titile = R.string.spheres;
            }
        } else {
            switch (position) {
                case 0:
                    titile = R.string.photos;
                    break;
                case 1:
                    titile = R.string.spheres;
                    break;
                case 2:
                    titile = R.string.videos;
                    break;
                default:
                    titile = R.string.photos;
            }
        }
        tab.setText(titile);
    }

    @Override
    public MultimediaPagerAdapter getAdapter() {
        return adapter;
    }

   @Override
    public Intent getmIntent() {
        return getIntent();
    }

    @Override
    public void showVideo(String idVideo) {

        CommonUtils.openYoutueVideo(this, idVideo );
    }

    @Override
    public void showImages(int position, List<PFile> images, int imageType) {

        Intent intent;
        if (!presenter.isNewGalleryType()) {

            // Type 0 (photos) opens the flat image pager; any other type opens the VR viewer.
            intent = new Intent(this, imageType == 0 ? ImagePagerActivity.class : VrViewerActivity.class);
        } else {
            // A new gallery only routes spheres here, so it always uses the VR viewer.
            intent = new Intent(this, VrViewerActivity.class);
        }

        intent.putExtra(Constants.POSITION_KEY, position);
        // The list travels as a JSON string, and the tapped index is the start position.
        intent.putExtra(Constants.IMAGE_PATH_LIST_KEY, CommonUtils.toJson(images.toArray()));
        startActivity(intent);
    }

    @Override
    public RecyclerView.Adapter getAdapter(int type) {
        return presenter.getAdapter(type);
    }
}
