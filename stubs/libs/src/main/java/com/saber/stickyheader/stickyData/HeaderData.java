/*
 * Stand-in for the sticky-header RecyclerView library com.saber.stickyheader: not served by the
 * Maven repository. Written from the app's calls (SuggestAdapter, PropertyLiteSuggest,
 * SuggestHeader), with only the members the app uses.
 * A section header: its layout and its RecyclerView view type.
 */
package com.saber.stickyheader.stickyData;

public interface HeaderData {
    int getHeaderLayout();

    int getHeaderType();
}
