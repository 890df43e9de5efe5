/*
 * Stand-in for the sticky-header RecyclerView library com.saber.stickyheader: not served by the
 * Maven repository. Written from the app's calls (SuggestAdapter, PropertyLiteSuggest,
 * SuggestHeader), with only the members the app uses.
 * Marks a list row's data.
 */
package com.saber.stickyheader.stickyData;

public interface StickyMainData {
}
