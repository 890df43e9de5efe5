/*
 * Shows a swipeable full-screen gallery of PFile images, with one ImageViewerFragment per page.
 * onCreate builds the presenter, and attaching it reads the image list and start index from the
 * launching Intent and passes them back through updateAdapter. That call uses the adapter and
 * pager made in setUp, so setUp must have run by then. A TabLayoutMediator links a TabLayout to
 * the ViewPager2, and this activity acts as its tab strategy.
 */
package com.valletra.rentaoventa.ui.gallery.imageviewer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity<ImagePagerMvpPresenter> implements ImagePagerMvpView, TabLayoutMediator.TabConfigurationStrategy {

    private TabLayout tlTab;
    private ViewPager2 vpContainer;
    private TabLayoutMediator tlm;
    private ImageViewPager adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        hideAppBar();
        presenter = new ImagePagerPresenter<>();
        presenter.onAttach(ImagePagerActivity.this);
    }

    @Override
    protected void setUp() {
        tlTab = findViewById(R.id.ImagePager_tbTab);
        vpContainer = findViewById(R.id.ImagePager_vpContainer);
        tlm = new TabLayoutMediator(tlTab, vpContainer, this);
        adapter = new ImageViewPager(this);
        vpContainer.setAdapter(adapter);
        // attach comes after setAdapter because the mediator needs the pager to already have an
        // adapter before it can build one tab per page.
        tlm.attach();
    }

    @Override
    public Intent getmIntent() {
        return getIntent();
    }

    @Override
    public void updateAdapter(ArrayList<PFile> items, int position) {
        adapter.addAll(items);
        // The pager moves only after addAll, so the index points at a page the adapter already
        // holds.
        vpContainer.setCurrentItem(position);
    }

    /**
     * Empty, so each tab the mediator creates for a page has no text or icon.
     */
    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

    }

    /**
     * Backs the pager with a growing list; each page's fragment is built on demand from the PFile
     * at that position.
     */
    private class ImageViewPager extends FragmentStateAdapter {
        private ArrayList<PFile> list = new ArrayList<>();

        public ImageViewPager(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return ImageViewerFragment.newInstance(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Appends rather than replaces, so a second call adds pages after the existing ones; a
         * null list is ignored and causes no refresh.
         */
        public void addAll(ArrayList<PFile> items) {
            if (items == null) {
                return;
            }
            list.addAll(items);
            notifyDataSetChanged();
        }
    }
}
