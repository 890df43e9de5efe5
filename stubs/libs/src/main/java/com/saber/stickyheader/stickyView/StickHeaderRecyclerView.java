/*
 * Stand-in for the sticky-header RecyclerView library com.saber.stickyheader: not served by the
 * Maven repository. Written from the app's calls (SuggestAdapter, PropertyLiteSuggest,
 * SuggestHeader), with only the members the app uses.
 * The adapter keeps the flat list of sections (a header, then its rows) that the subclass gives
 * it; a header's view type is its getHeaderType(), a row's is ROW_TYPE. While the adapter is on a
 * RecyclerView, the header of the section at the top of the list is drawn over the top edge (its
 * layout inflated and filled by bindHeaderData), pushed up by the next section's header.
 */
package com.saber.stickyheader.stickyView;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.saber.stickyheader.stickyData.HeaderData;
import com.saber.stickyheader.stickyData.StickyMainData;

import java.util.ArrayList;
import java.util.List;

public abstract class StickHeaderRecyclerView<D extends StickyMainData, H extends HeaderData>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ROW_TYPE = 0;

    private final List<Object> items = new ArrayList<>();
    private final StickyHeaderDecoration stickyHeader = new StickyHeaderDecoration();

    /**
     * Adds a section at the end: the header (none when null) followed by the rows.
     */
    public void setHeaderAndData(List<D> data, H header) {
        if (header != null) items.add(header);
        items.addAll(data);
        stickyHeader.header = null;
    }

    /**
     * Adds rows right after the given position, in that position's section.
     */
    public void setData(List<D> data, int position) {
        items.addAll(position + 1, data);
        stickyHeader.header = null;
    }

    /**
     * Moves the row at the given position to the end of the list.
     */
    public void moveToBottom(int position) {
        items.add(items.remove(position));
        stickyHeader.header = null;
    }

    /**
     * Fills the sticky copy of the header found at headerPosition.
     */
    public abstract void bindHeaderData(View header, int headerPosition);

    @Override
    public int getItemViewType(int position) {
        Object item = position < items.size() ? items.get(position) : null;
        return item instanceof HeaderData ? ((HeaderData) item).getHeaderType() : ROW_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(stickyHeader);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(stickyHeader);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private int headerPositionFor(int position) {
        for (int i = Math.min(position, items.size() - 1); i >= 0; i--) {
            if (items.get(i) instanceof HeaderData) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    private class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
        private View header;
        private int headerPosition = RecyclerView.NO_POSITION;

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            View top = parent.getChildAt(0);
            int topPosition = top == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(top);
            int position = topPosition == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : headerPositionFor(topPosition);
            if (position == RecyclerView.NO_POSITION) return;
            if (header == null || position != headerPosition) {
                HeaderData data = (HeaderData) items.get(position);
                header = LayoutInflater.from(parent.getContext()).inflate(data.getHeaderLayout(), parent, false);
                bindHeaderData(header, position);
                header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                headerPosition = position;
            }
            // The next section's header, once it reaches the sticky one, pushes it up.
            float offset = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (childPosition > position && childPosition < items.size() && items.get(childPosition) instanceof HeaderData
                        && child.getTop() > 0 && child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
