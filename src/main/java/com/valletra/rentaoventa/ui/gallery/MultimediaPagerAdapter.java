/*
 * Feeds ViewPager2 the gallery pages, one MultimediasFragment per media type, built up front and
 * kept in a SparseArray keyed by position. In the new gallery only position 0 is built and
 * getItemCount reports 1; otherwise there are three pages. It can also show or hide a page's empty
 * list message.
 */
package com.valletra.rentaoventa.ui.gallery;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MultimediaPagerAdapter extends FragmentStateAdapter {

    private SparseArray<MultimediasFragment> list = new SparseArray<>();
    boolean newGallery;
    boolean newGalleryType;
    private final FragmentManager fragmentManager;

    /**
     * Builds all three pages and leaves newGallery false, so the count is 3.
     */
    public MultimediaPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        list.append(0, MultimediasFragment.newInstance(0));
        list.append(1, MultimediasFragment.newInstance(1));
        list.append(2, MultimediasFragment.newInstance(2));
    }
    public MultimediaPagerAdapter(@NonNull FragmentActivity fragmentActivity, boolean newGallery, boolean newGalleryType) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        list.append(0, MultimediasFragment.newInstance(0));
        // The classic gallery shows three pages
        if (!newGallery) {
            list.append(1, MultimediasFragment.newInstance(1));
            list.append(2, MultimediasFragment.newInstance(2));
        }
        this.newGallery = newGallery;
        this.newGalleryType = newGalleryType;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance built in the constructor, whose type argument equals the position.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // Must agree with the constructor: 1 page is built for the new gallery, 3 otherwise.
        return newGallery ? 1 : 3;
    }


    /**
     * FragmentStateAdapter tags each page f plus its item id, and the default id is the position,
     * so position 1 is looked up as f1.
     */
    public void showEmptyListMessage(boolean show, int position ) {
        // The page the pager holds (after a restore, not the one built here); a page whose view
        // is not made yet sets its message when it is.
        Fragment page = fragmentManager.findFragmentByTag("f" + getItemId(position));
        if (page != null && page.getView() != null) ((MultimediasFragment) page).showEmptyListMessage(show);
    }
}
