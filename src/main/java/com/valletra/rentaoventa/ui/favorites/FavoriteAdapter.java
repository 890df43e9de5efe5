/*
 * Shows favorite property leads as cards, with a null entry at the end serving as a loading row
 * for pagination. getItemViewType maps null to the progress layout, so the list holds leads
 * followed by at most one null, because addLoadingItem refuses to add a second. addAll inserts
 * each new page ahead of that trailing slot, and removeLoading drops it. Card taps, the Glide
 * request manager, screen width and display currency all come from FavoriteAdapterListener, which
 * is read once in the constructor for Glide and width and on every bind for currency.
 */
package com.valletra.rentaoventa.ui.favorites;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item type for a lead card; VIEW_TYPE_LOADING marks the null placeholder row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private ArrayList<Lead> list = new ArrayList<>();

    private FavoriteAdapterListener listener;

    private RequestManager glide;

    private int width;
    private int heigh;

    public FavoriteAdapter(FavoriteAdapterListener listener) {
        this.listener = listener;
        this.glide = listener.getGlide();
        this.width = listener.getWidthScreen();
        // Image height is three quarters of the screen width, a 4:3 box; a width of 1080 gives
        // 810.
        this.heigh = (int) (width * 0.75);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            holder = new FavoriteViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_property_list_item, parent, false));
        }else{
            holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_dialog, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind, so only card holders are filled.
        if (holder instanceof FavoriteViewHolder){
            ((FavoriteViewHolder) holder).bindView(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the pagination placeholder and gets the progress layout.
        return list.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvPrice;
        TextView tvPropertyAndOfferingType;
        TextView tvAddress;

        ImageView ivPropertyImage;
        ImageView ivFavorite;

        /**
         * Id of the bound lead, kept for the click handlers.
         */
        private Long propertyId;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.PropertyListItem_tvPrice);
            tvPropertyAndOfferingType = itemView.findViewById(R.id.PropertyListItem_tvOperationType);
            tvAddress = itemView.findViewById(R.id.PropertyListItem_tvAddress);

            itemView.findViewById(R.id.PropertyListItem_tvCount).setVisibility(View.GONE);

            ivPropertyImage = itemView.findViewById(R.id.PropertyListItem_ivMainPropertyImage);
            ivFavorite = itemView.findViewById(R.id.PropertyListItem_ivFavorite);

            ivFavorite.setOnClickListener(this);
            ivPropertyImage.setOnClickListener(this);
        }

        public void bindView(Lead lead) {
            propertyId = lead.getPropertyId();

            // Loads the lead's image resized to the width-by-heigh box, cross-fading in, with a
            // drawable chosen by property type as both placeholder and error image; the custom
            // target only sets the drawable on the view.
            glide.load(lead.getPropertyLite().getImage(200))
                    .placeholder(CommonUtils.getResDefaultFromType(lead.getpType()))
                    .error(CommonUtils.getResDefaultFromType(lead.getpType()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(width, heigh)
                    .into(new ImageViewTarget<Drawable>(ivPropertyImage) {

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            ivPropertyImage.setImageDrawable(resource);
                        }
                    });

            // Every row in this list is a favorite, so the icon is always shown as on.
            ivFavorite.setImageResource(R.drawable.ic_favorite_on_24dp);
            // Price is converted from the property's currency into the listener's display currency
            // and then formatted in that currency.
            tvPrice.setText(CurrencyUtils.formatPrice(
                    CurrencyUtils.convertCurrency(
                            lead.getPropertyLite().getCurrency(),
                            listener.getCurrency(),
                            lead.getPropertyLite().getPrice(),
                            tvPrice.getContext()
                    ),
                    listener.getCurrency()
            ));

            // Type and offering labels joined by a space with the offering lower-cased, e.g.
            // "House" and "Sale" become "House sale".
            tvPropertyAndOfferingType.setText(
                    String.format("%s %s",
                            tvPropertyAndOfferingType.getContext().getString(CommonUtils.typeEnumToRes(lead.getpType())),
                            tvPropertyAndOfferingType.getContext().getString(CommonUtils.offeringEnumToRes(lead.getpOffering())).toLowerCase()
                    )
            );

            // The street appears only if the address is marked visible and the street is non-null
            // and not blank after trimming; otherwise the reserved-address text is shown.
            if (lead.getPropertyLite().getAddress().isVisible() && lead.getPropertyLite().getAddress().getStreet() != null && !TextUtils.isEmpty(lead.getPropertyLite().getAddress().getStreet().trim())) {
                tvAddress.setText(lead.getPropertyLite().getAddress().getStreet());
            } else {
                tvAddress.setText(tvAddress.getContext().getString(R.string.reserved_address));
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.PropertyListItem_ivFavorite:
                    //Remove from favorite list a specify property
                    listener.removeFavorite(propertyId, getAdapterPosition());
                    break;
                case R.id.PropertyListItem_ivMainPropertyImage:
                    // Only the favorite icon and the main image are clickable; the image opens the
                    // detail view.
                    listener.showPropertyDetail(propertyId);
                    break;
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface FavoriteAdapterListener {
        void showPropertyDetail(long propertyId);

        void removeFavorite(long propertyId, int position);

        RequestManager getGlide();

        int getWidthScreen();

        String getCurrency();
    }

    public void addAll(List<Lead> list) {
        if (list == null || list.size() == 0) {
            // An empty page removes the loading row only when it is the sole entry; in any other
            // case the list is left as it is.
            if (this.list.size() == 1 && this.list.get(0) == null) {
                removeLoading();
            }
            return;
        }

        // Insert before the trailing loading item
        int position = this.list.size() > 0 ? this.list.size() - 1 : 0;
        this.list.addAll(position, list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        // Refuses a second placeholder, which keeps at most one null in the list and keeps it
        // last.
        if (list.size() > 0 && list.get(list.size() - 1) == null) {
            return;
        }
        list.add(null);
        notifyItemInserted(list.size() - 1);
    }

    public void removeLoading() {
        // Removes the last entry only when it is the null placeholder, so a real lead at the end
        // is never dropped.
        if (list.size() > 0 && list.get(list.size() - 1) == null) {
            int position = list.size() - 1;
            list.remove(position);
            notifyItemRemoved(position);
        }
    }
}
