package com.valletra.rentaoventa.ui.home.new_home;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section headers over a list; the SectionCallback tells where a section starts and its title.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {

        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
