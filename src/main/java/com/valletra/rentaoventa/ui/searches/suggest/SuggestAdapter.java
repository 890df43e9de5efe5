/*
 * Turns batches of PropertyLiteSuggest items into a sectioned list with sticky headers. Items with
 * relevance above 0 are sorted and grouped under one header per creation date, and the rest go
 * under a single inactive header whose date is -1. customList is the flattened list of headers and
 * item wrappers that getItemCount and onBindViewHolder index by position, so it is built in the
 * same order as the groups passed to the base class through setHeaderAndData and setData. Holders
 * forward taps, favorite lookups, images and currency to the SuggestListener, and sendItemToBottom
 * moves one item into the inactive section.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.CustomPropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.manage.SuggestHeader;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.bumptech.glide.RequestManager;
import com.saber.stickyheader.stickyView.StickHeaderRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SuggestAdapter extends StickHeaderRecyclerView<PropertyLiteSuggest, SuggestHeader> {

    /**
     * Every item ever passed to addItems, in arrival order; the display order lives in customList.
     */
    private ArrayList<PropertyLiteSuggest> list = new ArrayList<>();
    private ArrayList<CustomPropertyLiteSuggest> customList = new ArrayList<>();
    private SuggestListener listener;
    private SuggestHeader headerData1 = new SuggestHeader(1, R.layout.header1_item_recycler);
    // if there is a inactive header, it's data is different than other headers. So we differentiate it as doesn't contain a date (which is set to -1)
    private CustomPropertyLiteSuggest inactiveSuggestHeader = new CustomPropertyLiteSuggest(-1);
    /**
     * Header of the newest date group; a later batch whose first sorted items share this date
     * joins that group instead of getting a second header.
     */
    private CustomPropertyLiteSuggest lastDateHeader;
    // keeps track where each new item needs to be inserted
    private int index;

    public SuggestAdapter(SuggestListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new SuggestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_suggest, parent, false));
        } else {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header1_item_recycler, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both kinds of holder read customList at the same position: items take its suggestion,
        // headers take its date.
        if (holder instanceof SuggestViewHolder) {
            ((SuggestViewHolder) holder).holderView(customList.get(position).getSuggest());
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return customList.size();
    }

    public void addItems(List<PropertyLiteSuggest> suggestList) {
        if (suggestList == null || suggestList.size() == 0) {
            return;
        }
        list.addAll(suggestList);

        // Build the custom lists
        ArrayList<PropertyLiteSuggest> relevantList = new ArrayList<>();
        ArrayList<PropertyLiteSuggest> inactiveList = new ArrayList<>();
        for (PropertyLiteSuggest suggest : suggestList) {
            // A relevance of exactly 0 counts as inactive, the same value sendItemToBottom sets
            // and holderView checks to hide the send-to-bottom button.
            if (suggest.getRelevance() > 0) {
                relevantList.add(suggest);
            } else {
                inactiveList.add(suggest);
            }
        }

        // Find where each new item should be added
        int index = 0;
        // Example: with customList [dateHeader, a, b, inactiveHeader, c], index becomes 3 - 1 = 2,
        // the last relevant item; with no inactive header and 3 entries it is also 2. On an empty
        // list it stays 0.
        if (customList.size() != 0) {
            // if exists an inactive header it needs to be between the two types.
            index = customList.indexOf(inactiveSuggestHeader) != -1 ? customList.indexOf(inactiveSuggestHeader)
                    : customList.size();
            index--;
        }
        this.index = index;

        // sort the relevant suggestions before grouping them by date.
        Collections.sort(relevantList, new PropertyLiteSuggest.SuggestComparator());

        // Starts true so the first run of this batch extends the group of lastDateHeader; it turns
        // false once that run is flushed or a fresh header is seeded.
        boolean appendToLastGroup = true;
        if (lastDateHeader == null && !relevantList.isEmpty()) {
            // The first date header is seeded from relevantList's first element; a first batch with
            // no suggestion of relevance above 0 has no date group.
            lastDateHeader = new CustomPropertyLiteSuggest(relevantList.get(0).getCreationDate());
            customList.add(lastDateHeader);
            appendToLastGroup = false;
            // Moves index past the header just added, from 0 to 1 on the first batch.
            index++;
        }

        // Equal dates must sit next to each other after the sort, since a date change closes a
        // run. Example for a first batch sorted to dates A, A, B: header A is seeded, both A items
        // join list, B closes the run with setHeaderAndData([A, A]), then header B and item B
        // start the next run, leaving customList as [hA, A, A, hB, B].
        List<PropertyLiteSuggest> list = new ArrayList<>();
        /*
         Traverse through the list, the first set of suggestions gets added to a new list. When we encounter
         a different date in those suggestions we're done with the group:
            first time. If a date group already exists, its data is added to that group without a new header.
            every other time, the group is set with its own header
         */
        for (PropertyLiteSuggest suggest : relevantList) {
            // gets the values of the same date in the same list
            if (suggest.getCreationDate() == lastDateHeader.getDate()) {
                list.add(suggest);
                customList.add(new CustomPropertyLiteSuggest(suggest));
                continue;
            }

            // Only the first run of a batch can continue the earlier date group, through setData
            // at index; every later run gets its own header.
            if (appendToLastGroup) {
                setData(list, index);
                appendToLastGroup = false;
            } else {
                // A copy is passed because list is cleared and reused right after.
                setHeaderAndData(new ArrayList<>(list), headerData1);
            }
            list.clear();

            // change group
            lastDateHeader = new CustomPropertyLiteSuggest(suggest.getCreationDate());
            customList.add(lastDateHeader);
            list.add(suggest);
            customList.add(new CustomPropertyLiteSuggest(suggest));
        }
        // This flushes the last run, which the loop never closes (a batch with no relevant
        // suggestion has none).
        if (appendToLastGroup && !list.isEmpty()) {
            setData(list, index);
        } else if (!appendToLastGroup) {
            setHeaderAndData(new ArrayList<>(list), headerData1);
        }
        list.clear();

        if (inactiveList.size() > 0) {
            // The inactive header enters customList only once; later batches add their inactive
            // items with a null header instead of headerData1.
            if (customList.indexOf(inactiveSuggestHeader) == - 1) {
                customList.add(inactiveSuggestHeader);
                for (PropertyLiteSuggest suggest : inactiveList) {
                    customList.add(new CustomPropertyLiteSuggest(suggest));
                }
                list.addAll(inactiveList);
                setHeaderAndData(new ArrayList<>(inactiveList), headerData1);
            } else {
                for (PropertyLiteSuggest suggest : inactiveList) {
                    customList.add(new CustomPropertyLiteSuggest(suggest));
                }
                list.addAll(inactiveList);
                setHeaderAndData(new ArrayList<>(inactiveList), null);
            }
        }

        // One full refresh covers every header and item this batch added.
        notifyDataSetChanged();
    }

    public PropertyLiteSuggest getSuggest(int position) {
        return customList.get(position).getSuggest();
    }

    /**
     * Moves an item to the bottom of the list, adding the inactive header first if it is not
     * present.
     *
     * @param index Position of the item to be sent to the bottom.
     */
    public void sendItemToBottom(final int index) {
        // The inactive header has to exist before the item is moved so the item lands in that
        // section; its group starts empty.
        if (customList.indexOf(inactiveSuggestHeader) == -1) {
            customList.add(inactiveSuggestHeader);
            setHeaderAndData(new ArrayList<>(), headerData1);
        }
        moveToBottom(index);
        // refresh listView
        final CustomPropertyLiteSuggest customSuggest = customList.remove(index);
        // Relevance 0 makes holderView hide the send-to-bottom button when the item is rebound.
        customSuggest.getSuggest().setRelevance(0);
        customList.add(customSuggest);
        List<PropertyLiteSuggest> tempList = new ArrayList<PropertyLiteSuggest>() {{
            customSuggest.getSuggest();
        }};

        setHeaderAndData(tempList, null);
        notifyItemMoved(index, customList.size() - 1);
        // The move alone does not rebind the item, so it is marked changed to redraw it with
        // relevance 0.
        notifyItemChanged(customList.size() - 1);
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
    }

    /**
     * Supplied by the screen's presenter, since SuggestMvpPresenter extends it; holders call it
     * for favorites, images, currency and taps.
     */
    public interface SuggestListener {
        void isFavorite(long propertyId, APICallback<Boolean> callback);

        void onClickItem(long propertyId);

        RequestManager getGlide();

        void onFavoriteClicked(long propertyId, boolean favorite, APICallback<Boolean> callback);

        String getCurrency();

        /**
         * Receives the adapter position of the tapped item.
         */
        void onSendBottomClicked(int position);
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View root;
        private TextView tvPrice, tvPropertyAndOfferingType, tvAddress;
        private ImageView ivPropertyImage, ivFavorite;
        private View btnSendBottom;
        /**
         * One callback per holder, used for both the favorite lookup on bind and the reply to a
         * toggle; errors leave the icon as it is.
         */
        private APICallback<Boolean> favoriteCallback;
        private PropertyLiteSuggest suggest;
        private boolean favorite;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.Suggest_rlItem);
            tvPrice = itemView.findViewById(R.id.PropertyListItem_tvPrice);
            tvPropertyAndOfferingType = itemView.findViewById(R.id.PropertyListItem_tvOperationType);
            tvAddress = itemView.findViewById(R.id.PropertyListItem_tvAddress);
            ivPropertyImage = itemView.findViewById(R.id.PropertyListItem_ivMainPropertyImage);
            ivFavorite = itemView.findViewById(R.id.PropertyListItem_ivFavorite);
            btnSendBottom = itemView.findViewById(R.id.PropertyListItem_btnSendBottom);

            ivFavorite.setOnClickListener(this);
            btnSendBottom.setOnClickListener(this);
            root.setOnClickListener(this);

            this.favoriteCallback = new APICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    favorite = response;
                    updateFavoriteIcon();
                }

                @Override
                public void onError(Object data) {
                }
            };
        }

        private void updateFavoriteIcon() {
            ivFavorite.setImageResource(favorite ? R.drawable.ic_favorite_on_24dp : R.drawable.ic_favorite_off_24dp);
        }

        public void holderView(PropertyLiteSuggest propertySuggest) {
            this.suggest = propertySuggest;

            btnSendBottom.setVisibility(propertySuggest.getRelevance() == 0 ? View.GONE : View.VISIBLE);
            // The icon changes only when favoriteCallback answers; until then it keeps whatever
            // this reused holder last showed.
            listener.isFavorite(propertySuggest.getPropertyId(), favoriteCallback);

            listener.getGlide()
                    .load(propertySuggest.getImage())
                    .into(ivPropertyImage);

            // The price is converted from the property's own currency into the listener's
            // currency, then formatted in that currency.
            tvPrice.setText(
                    CurrencyUtils.formatPrice(CurrencyUtils.convertCurrency(
                            propertySuggest.getCurrency(),
                            listener.getCurrency(),
                            propertySuggest.getPrice(),
                            tvPrice.getContext()
                    ), listener.getCurrency()));

            tvPropertyAndOfferingType.setText(String.format("%s %s",
                    tvPropertyAndOfferingType.getContext().getString(CommonUtils.typeEnumToRes(propertySuggest.getType())),
                    tvPropertyAndOfferingType.getContext().getString(CommonUtils.offeringEnumToRes(propertySuggest.getOffering()))));

            String empty = tvAddress.getContext().getString(R.string.reserved_address);
            // The street is shown only when the address is visible and its street is non-null and
            // not blank after trimming; otherwise the reserved-address text is used.
            String address = propertySuggest.getAddress().isVisible() && propertySuggest.getAddress().getStreet() != null
                    && !TextUtils.isEmpty(propertySuggest.getAddress().getStreet().trim()) ? propertySuggest.getAddress().getStreet() : empty;

            address = TextUtils.isEmpty(address.trim()) ? tvAddress.getContext().getString(R.string.reserved_address) : address;
            tvAddress.setText(address);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.PropertyListItem_btnSendBottom:
                    listener.onSendBottomClicked(getAdapterPosition());
                    break;
                case R.id.PropertyListItem_ivFavorite:
                    // The icon flips at once; the listener gets the state before the tap. The
                    // callback later sets the state from the response.
                    favorite = !favorite;
                    updateFavoriteIcon();
                    listener.onFavoriteClicked(this.suggest.getPropertyId(), !favorite, favoriteCallback);
                    break;
                case R.id.Suggest_rlItem:
                    listener.onClickItem(this.suggest.getPropertyId());
                    break;
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.SuggestHeader_tvTitle);
        }

        void bindData(int position) {
            String text;
            // -1 marks the inactive header; any other value is read as digits in yyyyMMdd form.
            if (customList.get(position).getDate() != -1) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = formatter.parse(String.valueOf(customList.get(position).getDate()));
                    // Example: a header parsed to midnight today, bound at 23:00, is 82,800,000 ms
                    // old, which divides to 0 and shows the today text; yesterday's header bound
                    // at 10:00 is 34 hours old, giving 1 and a formatted date.
                    if (daysBetween(date, new Date()) != 0) {
                        String format = tvHeader.getContext().getString(R.string.suggestion_date);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        text = dateFormat.format(date);
                    } else {
                        text = tvHeader.getContext().getString(R.string.suggestion_todays);
                    }
                } catch (ParseException e) {
                    // A value that does not parse as yyyyMMdd shows the unknown-date text instead
                    // of failing the bind.
                    text = tvHeader.getContext().getString(R.string.suggestion_unknown_date);
                }
            } else {
                text = tvHeader.getContext().getString(R.string.suggestion_send_to_bottom);
            }

            tvHeader.setText(text);
        }

        int daysBetween(Date d1, Date d2){
            // Whole days from d1 to d2: the millisecond difference divided by 86,400,000 and
            // truncated toward zero, so anything under 24 hours in either direction counts as 0.
            return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
        }
    }
}
