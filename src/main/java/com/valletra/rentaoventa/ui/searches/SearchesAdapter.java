/*
 * Holds the loaded saved searches and renders each one as a card showing its name, property type
 * and offering, new-match count and price range, with an overflow popup menu. Clicks and menu
 * choices are not handled here; they go to SearchesAdapterListener (the presenter) along with the
 * item's adapter position and search id. The presenter then calls back into addAll, clear,
 * removeItem or the notification setters to change the list after its network calls finish. Every
 * mutator notifies RecyclerView so that the rows are redrawn.
 */
package com.valletra.rentaoventa.ui.searches;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchesAdapter extends RecyclerView.Adapter<SearchesAdapter.SearchesViewHolder>{
    //region CLASS VARIABLES
    private ArrayList<SearchesML> list;
    /**
     * Receives every user action from every row; it is set once in the constructor.
     */
    private SearchesAdapterListener listener;
    //endregion

    public interface SearchesAdapterListener {
        void applyFilters(Filter filter);
        void onDeleteSearchClicked(int position, long idSearch);
        void onAppNotificationClicked(int position, long idSearch, boolean isNotification);
        void onMailNotificationClicked(int position, long idSearch, boolean isMail);
        void onSearchClicked(long idSearch);
    }

    public SearchesAdapter(SearchesAdapterListener listener) {
        list = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_searches, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchesViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null or empty page is ignored without any notification, so an empty last page leaves the
     * list and its scroll position as they are. Appended pages rebind every row.
     */
    public void addAll(List<SearchesML> items) {
        if(items != null && items.size() != 0) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, including RecyclerView.NO_POSITION (-1), which
     * getAdapterPosition can return. notifyItemRemoved animates the removal and shifts the rows
     * below it up by one.
     */
    public void removeItem(final int position) {
        if(position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Stores the new app-notification state in the model and rebinds that row, so the popup title
     * flips between silence and activate.
     */
    public void changeAppNotification(final int position, boolean isNotification) {
        if(position >= 0 && position < list.size()) {
            list.get(position).setNotification(isNotification);
            notifyItemChanged(position);
        }
    }

    /**
     * Same as changeAppNotification, but for the e-mail subscription flag.
     */
    public void changeMailNotification(final int position, boolean isMail) {
        if(position >= 0 && position < list.size()) {
            list.get(position).setActiveEmail(isMail);
            notifyItemChanged(position);
        }
    }

    /**
     * One row. It keeps the bound SearchesML so that click handlers report whichever search the
     * recycled view currently shows. It builds its popup menu once and then retitles it on each
     * bind.
     */
    public class SearchesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        private ImageView ivMore;
        private TextView tvSearchName, tvPropertyType, tvPriceRange, tvCountNotification;
        private Button btnCoincidence, btnApply;
        private View rlItem;
        private PopupMenu popup;

        private SearchesML searchesML;

        public SearchesViewHolder(@NonNull View itemView) {
            super(itemView);

            ivMore = itemView.findViewById(R.id.SearchItem_ivmore);
            tvSearchName = itemView.findViewById(R.id.SearchItem_tvSearchName);
            tvPropertyType = itemView.findViewById(R.id.SearchItem_tvPropertyType);
            tvPriceRange = itemView.findViewById(R.id.SearchItem_tvPriceRange);
            tvCountNotification = itemView.findViewById(R.id.SearchItem_tvCountNotifications);
            btnCoincidence = itemView.findViewById(R.id.SearchItem_btnCoincidence);
            btnApply = itemView.findViewById(R.id.SearchItem_btnApply);
            rlItem = itemView.findViewById(R.id.SearchItem_rlItem);

            // The popup is anchored to the overflow icon, and its menu must hold the mail item at
            // index 0 and the app item at index 1, because bindView retitles the items by index.
            popup = new PopupMenu(ivMore.getContext(), ivMore);
            popup.getMenuInflater().inflate(R.menu.menu_search_item, popup.getMenu());
        }

        /**
         * Called for each bind, including rebinding recycled views. Listeners are set again here
         * on each bind, and the searchesML field is replaced so later clicks use this item's id
         * and filter.
         */
        public void bindView(SearchesML searchesML) {
            this.searchesML = searchesML;

            tvSearchName.setText(searchesML.getName());
            tvPropertyType.setText(String.format("%s %s",
                    tvPropertyType.getContext().getString(CommonUtils.typeEnumToRes(searchesML.getFilter().getType())),
                    tvPropertyType.getContext().getString(CommonUtils.offeringEnumToRes(searchesML.getFilter().getOffering())).toLowerCase()));

            // The new_coincidences resource is a format string that receives the count of new
            // suggestions.
            tvCountNotification.setText(String.format(tvCountNotification.getContext().getString(R.string.new_coincidences), searchesML.getNewSuggestions()));

            // Both limits at 0 means "any price". For example, down 1000 with up 0 shows the
            // formatted 1000 followed by " - " and the without_limit text. Down 0 with up 5000
            // still formats the 0 as the lower bound.
            String priceRange = (searchesML.getFilter().getDownLimitPrice() == 0 && searchesML.getFilter().getUpLimitPrice() == 0)
                    ? tvPriceRange.getContext().getString(R.string.any_price) //El rango de precios no fue especificado
                    : String.format("%s - %s", //El rango de precios fue especificado
                    CurrencyUtils.formatShortPrice(searchesML.getFilter().getDownLimitPrice(), searchesML.getFilter().getCurrency()),
                    searchesML.getFilter().getUpLimitPrice() == 0 //Viene el limite superior?
                            ? tvPriceRange.getContext().getString(R.string.without_limit) //No tiene limite superior
                            : CurrencyUtils.formatShortPrice(searchesML.getFilter().getUpLimitPrice(), searchesML.getFilter().getCurrency()));

            // Only the titles change with the current state. The item ids stay as
            // silence_notifications_*, which is why onMenuItemClick matches those ids for both
            // silencing and activating.
            popup.getMenu().getItem(0).setTitle(searchesML.isActiveEmail() ? R.string.silence_notifications_mail : R.string.activate_notifications_mail);
            popup.getMenu().getItem(1).setTitle(searchesML.isNotification() ? R.string.silence_notifications_application : R.string.activate_notifications_application);

            tvPriceRange.setText(priceRange);

            btnCoincidence.setOnClickListener(this);
            btnApply.setOnClickListener(this);
            rlItem.setOnClickListener(this);
            ivMore.setOnClickListener(this);
            popup.setOnMenuItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The coincidence button and a tap on the whole card lead to the same place, the
            // suggestions for this search.
            switch (v.getId()) {
                case R.id.SearchItem_btnCoincidence:
                case R.id.SearchItem_rlItem:
                    listener.onSearchClicked(searchesML.getId());
                    break;
                case R.id.SearchItem_btnApply:
                    listener.applyFilters(searchesML.getFilter());
                    break;
                case R.id.SearchItem_ivmore:
                    popup.show();
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete_search:
                    // The current flag values are passed, not the wanted ones; the presenter works
                    // out the opposite state and asks for confirmation only when turning a
                    // notification off.
                    listener.onDeleteSearchClicked(getAdapterPosition(), searchesML.getId());
                    break;
                case R.id.silence_notifications_application:
                    listener.onAppNotificationClicked(getAdapterPosition(), searchesML.getId(), searchesML.isNotification());
                    break;
                case R.id.silence_notifications_mail:
                    listener.onMailNotificationClicked(getAdapterPosition(), searchesML.getId(), searchesML.isActiveEmail());
                    break;
            }
            // Returning true marks the click as handled for every item, including ids that match
            // no case.
            return true;
        }
    }
}
