/*
 * Adapter for the currency list that keeps two lists: listCopy holds every entry in sorted order,
 * and list holds the rows now on screen. addAll replaces both lists. FilterCurrency builds a
 * subset of listCopy by case-insensitive substring match on each entry's type and publishes it
 * into list. Each row shows an entry's type and passes that same string to the listener when
 * tapped.
 */
package com.valletra.rentaoventa.ui.dialog.currency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.complex.CER;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrencySelectorAdapter extends RecyclerView.Adapter<CurrencySelectorAdapter.CurrencySelectorViewHolder> implements Filterable {

    public interface CurrencySelectorListener {
        void onSelectCurrency(String currencyType);
    }

    /**
     * list is what RecyclerView binds from and may be a filtered subset. listCopy is the
     * unfiltered source that every filter pass reads.
     */
    private ArrayList<CER> list = new ArrayList<>();
    private ArrayList<CER> listCopy = new ArrayList<>();
    private CurrencySelectorListener listener;
    /**
     * Created lazily in getFilter and then reused, so all filter requests go through one Filter
     * instance.
     */
    private FilterCurrency filter;

    public CurrencySelectorAdapter(CurrencySelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public CurrencySelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_currency, parent, false);
        return new CurrencySelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencySelectorViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(List<CER> items) {
        // A null or empty input returns without touching either list or notifying, so the previous
        // entries stay visible.
        if (items == null || items.size() == 0) {
            return;
        }
        list.clear();
        list.addAll(items);
        // Sorting uses CER's own natural ordering, and listCopy is filled from the sorted list, so
        // filtered results keep that order.
        Collections.sort(list);
        listCopy.clear();
        listCopy.addAll(new ArrayList<CER>(list));
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new FilterCurrency();
        }
        return filter;
    }

    public class CurrencySelectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CER cer;
        private TextView tvText;

        public CurrencySelectorViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.ItemCurrency_tvText);
            itemView.setOnClickListener(this);
        }

        public void bindView(CER cer) {
            this.cer = cer;
            tvText.setText(cer.getType());
        }

        @Override
        public void onClick(View v) {
            // cer is the entry most recently bound to this holder, so the reported type matches
            // the visible text.
            listener.onSelectCurrency(cer.getType());
        }
    }

    public class FilterCurrency extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The match is a case-insensitive substring test on getType. For example, the
            // constraint "Ab" keeps a type "xaby" and drops "xyz".
            if (constraint != null && constraint.length() > 0) {
                List<CER> filteredList = new ArrayList<>();
                for (CER cer : listCopy) {
                    if (cer.getType().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(cer);
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                // A null or empty constraint returns listCopy itself, which restores the full
                // list.
                results.count = listCopy.size();
                results.values = listCopy;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            list.clear();
            if (results.values != null) {
                // publishResults runs on the main thread. The cast to ArrayList holds for both
                // branches of performFiltering. list is cleared before the results are copied in,
                // so it never keeps stale rows.
                list.addAll(new ArrayList<CER>((ArrayList<CER>) results.values));
            }
            notifyDataSetChanged();
        }
    }
}
