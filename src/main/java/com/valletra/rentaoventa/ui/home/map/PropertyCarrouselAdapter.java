/*
 * Backs a RecyclerView of property cards. The adapter keeps a list of PropertyLite items that
 * grows only through add and empties through clear, and each ViewHolder binds one item into an
 * image, price, address, position counter and type label. Everything outside the list comes
 * through PropertyCarrouselAdapterListener: the display currency, whether a property is a
 * favorite, favorite changes and opening the detail view. Favorite lookups are asynchronous, and
 * each holder passes its own callback, which stores the result and swaps the favorite icon when it
 * arrives.
 */
package com.valletra.rentaoventa.ui.home.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class PropertyCarrouselAdapter extends RecyclerView.Adapter<PropertyCarrouselAdapter.PropertyCarrouselViewHolder> {

    /**
     * Backing data in display order; indexes here are the adapter positions reported to
     * RecyclerView.
     */
    private final ArrayList<PropertyLite> list = new ArrayList<>();
    private final RequestManager glideRequest;
    private final PropertyCarrouselAdapterListener listener;
    /**
     * Target size passed to Glide's override for every card image, computed once in the
     * constructor.
     */
    private final int width, height;

    public PropertyCarrouselAdapter(Context context, PropertyCarrouselAdapterListener listener) {
        glideRequest = Glide.with(context);
        this.listener = listener;
        // Both sizes come from the value ScreenUtils.getScreenHeight returns, and height is three
        // quarters of it, so 1920 gives a width of 1920 and a height of 1440.
        width = ScreenUtils.getScreenHeight(context);
        height = (int) (width * .75);
    }

    @NonNull
    @Override
    public PropertyCarrouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PropertyCarrouselViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_carrousel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PropertyCarrouselViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null items are dropped without notice; otherwise the item is appended and only the new last
     * index is announced, so a list of 4 reports an insertion at index 4.
     */
    public void add(PropertyLite propertyLite) {
        if(propertyLite == null)
            return;

        list.add(propertyLite);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Removes every item and reports a full data set change, since no per-item removals are
     * announced.
     */
    public void clear()
    {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position at or past the end instead of throwing.
     */
    public PropertyLite getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    // Returns the list size when the item is not found
    public int getItemPosition(@androidx.annotation.NonNull PropertyLite propertyLite) {
        // Linear scan with equals that returns the first match; with three items and no match the
        // result is 3, so callers compare it against getItemCount.
        int i = 0;
        for(PropertyLite l : list)
        {
            if(l.equals(propertyLite))
                return i;
            ++i;
        }
        return i;
    }

    /**
     * Rebinds every row without touching the list, so values read at bind time, such as the
     * listener's currency and the counter text, are computed again.
     */
    public void updateItems()
    {
        notifyDataSetChanged();
    }

    /**
     * Holds one card's views plus the id and favorite state of the property last bound to it, and
     * handles clicks on both the image and the favorite icon.
     */
    public class PropertyCarrouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvCount, tvPrice, tvAddress, tvOperationType;
        private final ImageView ivBackground;
        private final ImageView ivFavorite;
        private boolean isFavorite;
        private long propertyId;

        public PropertyCarrouselViewHolder(@NonNull View itemView) {
            super(itemView);

            ivBackground = itemView.findViewById(R.id.PropertyListItem_ivMainPropertyImage);
            ivFavorite = itemView.findViewById(R.id.PropertyListItem_ivFavorite);
            tvCount = itemView.findViewById(R.id.PropertyListItem_tvCount);
            tvPrice = itemView.findViewById(R.id.PropertyListItem_tvPrice);
            tvOperationType = itemView.findViewById(R.id.PropertyListItem_tvOperationType);
            tvAddress = itemView.findViewById(R.id.PropertyListItem_tvAddress);
        }

        /**
         * Starts the image load, asks for the favorite state and fills the text views; click
         * listeners are set again on every bind.
         */
        public void bindView(PropertyLite item) {

            propertyId = item.getId();
            if(!item.getImage(300).contains("https"))
            glideRequest
                    .load(item.getImage(300).replace("http://","https://"))
                    .override(width, height)
                    .placeholder(CommonUtils.getResDefaultFromType(item.getType()))
                    .error(CommonUtils.getResDefaultFromType(item.getType()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(new CustomTarget<Drawable>() {
                        // Glide delivers the decoded drawable to this custom target instead of the
                        // ImageView, so it is placed on the background view by hand.
                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivBackground.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            else
                glideRequest
                        .load(item.getImage(300))
                        .override(width, height)
                        .placeholder(CommonUtils.getResDefaultFromType(item.getType()))
                        .error(CommonUtils.getResDefaultFromType(item.getType()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ivBackground.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

            // The icon changes only when favoriteCallback.onSuccess runs, so it keeps its previous
            // image until the listener answers.
            listener.isFavorite(item.getId(), favoriteCallback);

            // The price is converted from the item's own currency to the listener's currency and
            // then formatted in that same currency.
            tvPrice.setText(CurrencyUtils.formatPrice(CurrencyUtils
                    .convertCurrency(item.getCurrency(),
                            listener.getCurrency(), item.getPrice(), tvPrice.getContext()),
                    listener.getCurrency()));
            tvAddress.setText(CommonUtils.formatShortAddress
                    (tvAddress.getContext(), item.getAddress()));
            // The plural form is picked by the list size, while the argument shows position over
            // total; the first card of 5 shows 1/5.
            tvCount.setText(tvCount.getResources()
                    .getQuantityString(
                            R.plurals.properties, list.size(),
                            String.format("%d/%d",
                                    getAdapterPosition() + 1,
                                    list.size())));

            // Joins the property type label and the lower-cased offering label with a single
            // space.
            tvOperationType.setText(String.format("%s %s",
                    tvOperationType.getContext().getString(CommonUtils.typeEnumToRes(item.getType())),
                    tvOperationType.getContext().getString(CommonUtils.offeringEnumToRes(item.getOffering())).toLowerCase()));

            ivFavorite.setOnClickListener(this);
            ivBackground.setOnClickListener(this);
        }

        /**
         * Shared by the lookup, add and remove calls, so every successful result becomes the new
         * favorite state and icon; errors leave both unchanged.
         */
        private final APICallback<Boolean> favoriteCallback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                isFavorite = response;
                ivFavorite.setImageResource(isFavorite ? R.drawable.ic_favorite_on_24dp : R.drawable.ic_favorite_off_24dp);
            }

            @Override
            public void onError(Object params) {

            }
        };

        @Override
        public void onClick(View v) {
            // The favorite icon toggles based on the last reported state, and the background image
            // opens the property's detail by id.
            switch (v.getId()) {
                case R.id.PropertyListItem_ivFavorite:
                    if (isFavorite)
                        listener.removeFavorite(propertyId, favoriteCallback);
                    else
                        listener.addFavorite(new Favorite(propertyId), favoriteCallback);
                    break;
                case R.id.PropertyListItem_ivMainPropertyImage:
                    listener.openDetail(propertyId);
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen; every favorite operation reports its outcome through the
     * given callback, and getCurrency is read on every bind.
     */
    public interface PropertyCarrouselAdapterListener {
        void addFavorite(Favorite favorite, APICallback<Boolean> apiCallback);

        void removeFavorite(long propertyId, APICallback<Boolean> apiCallback);

        void isFavorite(long propertyId, APICallback<Boolean> apiCallback);

        void openDetail(long id);

        String getCurrency();
    }
}
