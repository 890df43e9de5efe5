/*
 * Lists municipalities and colonies under title rows, with a text filter and per-row selection,
 * and reports row and close-icon taps to a listener. addAll loads the data into two lists:
 * listCopy keeps every row and list holds what is shown. The Filter from getFilter reads listCopy
 * on Android's filter worker thread, and publishResults, on the main thread, rewrites list from
 * the result. Both lists hold the same row objects, so a selection made through selecteItemToggle
 * survives later filtering. Positions given to the listener and to getItem refer to the filtered
 * list.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;

import java.util.ArrayList;
import java.util.List;

public class MunicipalityAndColonyAdapter extends RecyclerView.Adapter<MunicipalityAndColonyAdapter.MunicipalityAndColonyViewHolder> {

    private MunicipalityAndColonyListener listener;
    /**
     * The rows currently shown; every adapter position indexes into this list.
     */
    private List<SQLResults> list;
    /**
     * The full unfiltered set. It is volatile because the filter worker reads it while addAll may
     * swap the reference on the main thread.
     */
    private volatile List<SQLResults> listCopy;

    public interface MunicipalityAndColonyListener {
        void onClickItem(SQLResults item, int position);
        void onClickItemClose(SQLResults item, int position);
    }

    /**
     * Creates the filter once and returns the same instance afterwards.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new FilterMunicipalityAndColony();
        return filter;
    }

    private FilterMunicipalityAndColony filter;

    public class FilterMunicipalityAndColony extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test: the query "cen" keeps a row named
            // "Centro".
            if (charSequence != null && charSequence.length() > 0) {
                List<SQLResults> listFilter = new ArrayList<>();
                // Titles and selected items always stay visible
                for (SQLResults results : listCopy)
                    if (results.getName().toLowerCase()
                            .contains(charSequence.toString().toLowerCase())
                            || results.isTitle() || results.isSelected()
                    )
                        listFilter.add(results);

                filterResults.count = listFilter.size();
                filterResults.values = listFilter;
            } else {
                filterResults.count = listCopy.size();
                filterResults.values = listCopy;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread. The result is copied in rather than adopted, so list never
            // becomes the same object as listCopy, which the empty-query branch returns.
            list.clear();
            if (filterResults.values != null) {
                list.addAll(new ArrayList<SQLResults>((ArrayList<SQLResults>) filterResults.values));
            }
            notifyDataSetChanged();
        }
    }

    public MunicipalityAndColonyAdapter(MunicipalityAndColonyListener listener) {
        this.listener = listener;
        list = new ArrayList<>();
        listCopy = new ArrayList<>();
    }

    @Override
    public MunicipalityAndColonyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MunicipalityAndColonyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_municipality_and_colony, parent, false));
    }

    @Override
    public void onBindViewHolder(MunicipalityAndColonyViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    /**
     * Rows flagged isMunicipalityAndColony keep their selection, so several of them can be
     * selected at once. Any other shown row is deselected before the row at position flips.
     */
    public void selecteItemToggle(int position) {
        for (SQLResults item : list)
            if (!item.isMunicipalityAndColony())
                item.setSelected(false);

        list.get(position).toggleSelected();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MunicipalityAndColonyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvTitle;

        private LinearLayout llRoot;
        private LinearLayout llRootClick;
        private LinearLayout llTitle;
        private LinearLayout llRootContent;

        private ImageView ivClose;

        public MunicipalityAndColonyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.ItemMunicipalityAndState_tvName);
            llRoot = itemView.findViewById(R.id.ItemMunicipalityAndState_llRoot);
            ivClose = itemView.findViewById(R.id.ItemMunicipalityAndState_ivClose);
            llRootClick = itemView.findViewById(R.id.ItemMunicipalityAndState_llRootClick);
            llTitle = itemView.findViewById(R.id.ItemMunicipalityAndState_llTitle);
            tvTitle = itemView.findViewById(R.id.ItemMunicipalityAndState_tvTitle);
            llRootContent = itemView.findViewById(R.id.ItemMunicipalityAndState_llRootContent);
        }

        public void bindView(SQLResults sqlResults) {
            // Title rows show only the header, filled from getType. Content rows show the name and
            // total: name "Centro" with total 12 becomes "Centro - (12)".
            if (sqlResults.isTitle()) {
                llTitle.setVisibility(View.VISIBLE);
                llRootContent.setVisibility(View.GONE);
                tvTitle.setText(sqlResults.getType());
            } else {
                llTitle.setVisibility(View.GONE);
                llRootContent.setVisibility(View.VISIBLE);
                tvName.setText(sqlResults.getName() + " - (" + sqlResults.getTotal().toString() + ")");

                // Listeners are reset on each bind because holders are recycled: a selected row
                // reacts only to its close icon, and an unselected row only to a tap on the row.
                if (sqlResults.isSelected()) {
                    ivClose.setVisibility(View.VISIBLE);
                    ivClose.setOnClickListener(this);
                    llRootClick.setOnClickListener(null);
                } else {
                    ivClose.setVisibility(View.GONE);
                    ivClose.setOnClickListener(null);
                    llRootClick.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Both callbacks pass the row from the filtered list together with its current adapter
            // position.
            switch (v.getId()) {
                default: break;
                case R.id.ItemMunicipalityAndState_llRootClick:
                    listener.onClickItem(list.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.ItemMunicipalityAndState_ivClose:
                    listener.onClickItemClose(list.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Both lists are replaced, so a null argument leaves the adapter empty. listCopy gets its
     * own new list, so filtering list cannot shrink the full set, and a filter still running on
     * its worker thread keeps iterating the list it started with.
     */
    public void addAll(List<SQLResults> list) {
        this.list.clear();
        if (list != null) this.list.addAll(list);
        this.listCopy = new ArrayList<>(this.list);
        notifyDataSetChanged();
    }

    /**
     * The position refers to the filtered list, the same positions the listener callbacks receive.
     */
    public SQLResults getItem(int position) { return list.get(position); }
}
