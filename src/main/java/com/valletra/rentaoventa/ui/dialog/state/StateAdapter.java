/*
 * Shows SQLResults rows as "name (total)" entries in a RecyclerView, sorted, with a
 * case-insensitive name filter. addAll replaces both the displayed list and an unfiltered master
 * copy. The filter always searches the master copy and publishes its matches into the displayed
 * list, so narrowing a search never loses rows. Tapping a row reports its bare name and its label
 * to the StateAdapterListener.
 */
package com.valletra.rentaoventa.ui.dialog.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> implements Filterable {

    private StateAdapterListener listener;

    /**
     * Rows currently displayed; only addAll and publishResults change it, and every adapter
     * callback reads from it.
     */
    private ArrayList<SQLResults> list = new ArrayList<>();

    /**
     * Sorted, unfiltered master list that performFiltering searches; a search can narrow list but
     * never this copy.
     */
    private ArrayList<SQLResults> listCopy = new ArrayList<>();

    private FilterCurrency filter;

    public StateAdapter(StateAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_state, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class StateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvText;

        private SQLResults state;

        public StateViewHolder(View itemView) {
            super(itemView);
            this.tvText = itemView.findViewById(R.id.ItemState_tvText);

            itemView.setOnClickListener(this);
        }

        public void bindView(SQLResults state) {
            this.state = state;
            // Label is name plus total in parentheses, e.g. name "Norte" with total 12 gives
            // "Norte (12)"; onClick builds the same string.
            this.tvText.setText(state.getName() + " (" + state.getTotal() + ")");
        }

        @Override
        public void onClick(View v) {
            listener.onSelectState(state.getName(),state.getName() + " (" + state.getTotal() + ")");
        }
    }

    public void addAll(List<SQLResults> sqlResults) {
        list.clear();
        listCopy.clear();
        // Null or empty input returns here with both lists already cleared.
        if (sqlResults == null || sqlResults.size() == 0) return;
        list.addAll(sqlResults);

        // Sorting uses SQLResults' natural ordering, and the master copy is filled after this, so
        // an empty search restores the sorted order.
        Collections.sort(list);

        listCopy.addAll(new ArrayList<>(list));
        notifyDataSetChanged();

    }

    public interface StateAdapterListener {

        void onSelectState(String stateSelected, String nameAndTotal);

    }

    @Override
    public Filter getFilter() {
        // Filter is created on first request and reused after that.
        if (filter == null) {
            filter = new FilterCurrency();
        }
        return filter;
    }

    public class FilterCurrency extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the whole master copy; otherwise the match is a
            // case-insensitive substring test, so "no" matches "Norte".
            if (constraint != null && constraint.length() > 0) {

                List<SQLResults> filteredList = new ArrayList<>();

                for (SQLResults item : listCopy) {
                    if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(item);
                    }
                }

                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                results.count = listCopy.size();
                results.values = listCopy;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copies the results into list rather than adopting them, so list never becomes the
            // same object as listCopy and the next clear cannot empty the master copy.
            list.clear();
            if (results.values != null) {
                list.addAll(new ArrayList<>((ArrayList<SQLResults>) results.values));
            }
            notifyDataSetChanged();
        }
    }
}
