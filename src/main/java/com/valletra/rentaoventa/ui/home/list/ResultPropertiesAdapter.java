/*
 * Shows property results as cards in a RecyclerView, one row per PropertyLite. addAll replaces the
 * whole list, so a caller that pages must pass every item loaded so far. Each bound row loads its
 * image through the listener's Glide instance, converts its price into the currency given to
 * setCurrency, and asks the listener for its favorite state, which arrives later through the row's
 * favoriteCallback. Clicks on a row and on its favorite icon go to the listener, which
 * ListFragmentPresenter implements.
 */
package com.valletra.rentaoventa.ui.home.list;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.ui.AbstractAmenity;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ResultPropertiesAdapter extends RecyclerView.Adapter<ResultPropertiesAdapter.ResultPropertiesViewHolder> {

    /**
     * Current rows in display order; addAll replaces them and clear empties them.
     */
    private List<PropertyLite> list = new ArrayList<>();
    private final ResultPropertiesListener listener;
    /**
     * Read on every bind, so a new currency shows on rows bound after it is set, for example after
     * updateItems.
     */
    private String mCurrency;

    public ResultPropertiesAdapter(@NonNull ResultPropertiesListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResultPropertiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultPropertiesViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_property_lite_card_on_list, parent,
                false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ResultPropertiesViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for any position outside 0 to size - 1 instead of throwing.
     */
    public PropertyLite getItem(int position) {
        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void addAll(List<PropertyLite> elements) {
        // The old rows are dropped even when elements is null or empty, which leaves an empty
        // list.
        list.clear();
        if (elements != null && elements.size() != 0)
            list.addAll(elements);

        notifyDataSetChanged();
    }

    /**
     * Rebinds every visible row, which also asks for each row's favorite state again.
     */
    public void updateItems() {
        notifyDataSetChanged();
    }

    /**
     * Removes from the given list, in place, each element whose id is already shown. It does
     * nothing when elements is null or either list is empty. Every check scans the whole shown
     * list, so the cost grows with the product of the two sizes.
     */
    private void deleteRepeatedItems(List<PropertyLite> elements) {
        if (elements == null || list.size() == 0 || elements.size() == 0)
            return;

        for (ListIterator<PropertyLite> iter = elements.listIterator(); iter.hasNext(); ) {
            if (hasId(iter.next().getId())) {
                iter.remove();
            }
        }

    }

    private boolean hasId(long id) {
        for (PropertyLite property : list) {
            if (property.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public class ResultPropertiesViewHolder extends RecyclerView.ViewHolder {
        private View llRoot;
        private ImageView ivImage;
        private TextView tvPrice;
        private TextView tvAddress;
        private TextView tvType;
        private AbstractAmenitiesAdapter adapter;
        private RecyclerView rvAmenities;
        private ImageView ivFavorite;
        private TextView tvDistance;
        private boolean isFavorite;
        /**
         * Shared by the state query in bindView and by add and remove, so the icon and isFavorite
         * follow the last reported success. onError leaves both unchanged.
         */
        private APICallback<Boolean> favoriteCallback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isFavorite) {
                ResultPropertiesViewHolder.this.isFavorite = isFavorite;
                ivFavorite.setImageResource(
                    ResultPropertiesViewHolder.this.isFavorite ? R.drawable.ic_favorite_on_24dp :
                        R.drawable.ic_favorite_off_24dp
                );
            }

            @Override
            public void onError(Object o) {
            }
        };

        public ResultPropertiesViewHolder(@NonNull View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.PropertyLite_llRoot);
            ivImage = itemView.findViewById(R.id.PropertyLite_ivImage);
            tvPrice = itemView.findViewById(R.id.PropertyLite_tvPrice);
            tvAddress = itemView.findViewById(R.id.PropertyLite_tvAddress);
            tvType = itemView.findViewById(R.id.PropertyLite_tvOffering);
            rvAmenities = itemView.findViewById(R.id.PropertyLite_rvAmenities);
            ivFavorite = itemView.findViewById(R.id.PropertyList_ivFavorite);
            tvDistance = itemView.findViewById(R.id.PropertyLite_tvDistance);
        }

        @SuppressLint("SetTextI18n")
        public void bindView(PropertyLite propertyLite) {
            if (!TextUtils.isEmpty(propertyLite.getImage())) {
                if (!propertyLite.getImage(200).contains("https")){
                    listener.getGlideInstance()
                        .load(propertyLite.getImage(1600).replace("http://", "https://"))
                        .into(ivImage);}
                else{
                    listener.getGlideInstance().load(propertyLite.getImage(1600)).into(ivImage);
                    }
                }
            else {
                listener.getGlideInstance().load(propertyLite.getStockImage()).into(ivImage);
            }

            // Price text is set only for positive prices, and cleared otherwise. A price in another
            // currency is first converted into mCurrency, then formatted.
            if (propertyLite.getPrice() > 0) {
                double price = propertyLite.getPrice();
                if (!propertyLite.getCurrency().equals(mCurrency)) {
                    price = CurrencyUtils
                        .convertCurrency(propertyLite.getCurrency(), mCurrency, price, tvPrice.getContext());
                }
                tvPrice.setText(CurrencyUtils.formatPrice(price, mCurrency));

            } else {
                tvPrice.setText("");
            }
            // The icon changes only when the listener answers through favoriteCallback, not during
            // this call.
            listener.isFavorite(propertyLite.getId(), favoriteCallback);
            tvType.setText(propertyLite.getType().getDescription(tvType.getContext()) + " " + propertyLite
                .getOffering().getDescription(tvType.getContext()).toLowerCase());

            tvAddress.setText(propertyLite.getAddress().toString());

            // A new amenities adapter is created on every bind of an item that has features.
            if (propertyLite.getFeatures() != null) {
                adapter = new AbstractAmenitiesAdapter();
                adapter.setTintColor(R.color.system_icon_color);
                rvAmenities.setAdapter(adapter);
                List<AbstractAmenity> abstractAmenities =
                    CommonUtils.getAbstractFeatures(rvAmenities.getContext(), propertyLite);
                adapter.addAll(abstractAmenities);
            }

            // The listeners are set again on each bind and capture this propertyLite, so a
            // recycled row reports the item it now shows.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(propertyLite.getId());
                }
            });

            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from isFavorite as last set by favoriteCallback, and
                    // the same callback then updates the icon with the result.
                    if (isFavorite)
                        listener.removeFavorite(propertyLite.getId(), favoriteCallback);
                    else
                        listener.addFavorite(new Favorite(propertyLite.getId()), favoriteCallback);
                }
            });
        }

    }

    /**
     * The adapter calls this listener for Glide, row clicks and favorite state; getLastGeoPosition
     * is not called inside the adapter.
     */
    public interface ResultPropertiesListener {
        void onItemClicked(Long idProperty);

        RequestManager getGlideInstance();

        void isFavorite(long id, APICallback<Boolean> favoriteCallback);

        void addFavorite(Favorite favorite, APICallback<Boolean> favoriteCallback);

        void removeFavorite(long id, APICallback<Boolean> favoriteCallback);

        LatLng getLastGeoPosition();
    }
}
