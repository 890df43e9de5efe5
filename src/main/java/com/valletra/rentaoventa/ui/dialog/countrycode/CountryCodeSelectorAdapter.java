/*
 * Shows phone codes in a RecyclerView and narrows them by a search string. addAll fills both the
 * displayed list and the full backup listCopy. The filter always searches listCopy, so narrowing
 * can be undone, and publishResults replaces the displayed list with the matches. A tap on a row
 * reports that row's code to the listener given to the constructor.
 */
package com.valletra.rentaoventa.ui.dialog.countrycode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSelectorAdapter
        extends RecyclerView.Adapter<CountryCodeSelectorAdapter.CountryCodeViewHolder>
        implements Filterable {

    /**
     * Holds what is displayed and indexed by position; only addAll and publishResults change it.
     */
    private List<PhoneCode> list = new ArrayList<>();
    /**
     * Holds the full set from the last addAll; filtering reads it but never changes it.
     */
    private List<PhoneCode> listCopy = new ArrayList<>();

    /**
     * Created on first use in getFilter and reused after that, so every caller shares one Filter.
     */
    private FilterPhoneCode filter;
    private CountryCodeSelectorListener listener;

    public CountryCodeSelectorAdapter(CountryCodeSelectorListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public CountryCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryCodeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_country_code_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(List<PhoneCode> items){
        // Null or empty input is ignored, so the previous list stays. A non-empty list replaces
        // both lists rather than appending to them.
        if(items != null && items.size() != 0){
            list.clear();
            list.addAll(items);
            listCopy.clear();
            listCopy.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        if(filter == null){
            filter = new FilterPhoneCode();
        }
        return filter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the main
     * thread.
     */
    public class FilterPhoneCode extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint matches everything, so clearing the search brings back
            // the whole listCopy.
            if (constraint != null && constraint.length() > 0) {
                List<PhoneCode> filterList = new ArrayList<>();

                // The query and each country name go through the same lower-casing and
                // removeAccent, while codes and ISO values are only lower-cased. For example "us"
                // matches ISO "US" and also "australia", and "52" matches any code containing 52.
                String query = CommonUtils.removeAccent(constraint.toString().toLowerCase());
                for (PhoneCode phoneCode : listCopy) {
                    // checking if the entered string matched with phone code or
                    // country name or iso code

                    if((phoneCode.getCode().toLowerCase().contains(query)) ||
                            (CommonUtils.removeAccent(phoneCode.getCountry()).toLowerCase().contains(query)) ||
                            (phoneCode.getIso().toLowerCase().contains(query))){
                        filterList.add(phoneCode);
                    }
                }

                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                filterResults.count = listCopy.size();
                filterResults.values = listCopy;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            list.clear();
            if(results.values != null){
                // Both branches of performFiltering store an ArrayList, so the cast holds.
                // Clearing the list first means the results replace the old rows instead of adding
                // to them.
                list.addAll(new ArrayList<>((ArrayList<PhoneCode>) results.values));
            }
            notifyDataSetChanged();
        }
    }

    public class CountryCodeViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener{

        private TextView tvCountry, tvCode;

        /**
         * Holds the item last bound, so a click reports the row's current item after recycling.
         */
        private PhoneCode phoneCountry;

        public CountryCodeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCountry = itemView.findViewById(R.id.ItemCountryCode_tvCountry);
            tvCode = itemView.findViewById(R.id.ItemCountryCode_tvCode);

            itemView.setOnClickListener(this);
        }

        public void bindView(PhoneCode phoneCode) {
            this.phoneCountry = phoneCode;

            // Shows "Country (ISO)", and the code with a plus sign, for example "+52" for code
            // "52".
            tvCountry.setText(String.format("%s (%s)",
                    phoneCode.getCountry(),
                    phoneCode.getIso()));
            tvCode.setText(String.format("+%s", phoneCode.getCode()));
        }

        @Override
        public void onClick(View v) {
            // Only the code string is passed on.
            listener.onSelectedCountryCode(phoneCountry.getCode());
        }
    }

    public interface CountryCodeSelectorListener {
        void onSelectedCountryCode(String code);
    }
}
