/*
 * Shows the active search filters as a row of Material chips and reports taps on a chip's close
 * icon to a listener. The owner supplies the chips through addAll, which replaces the whole list.
 * onBindViewHolder hands each ItemChip to its holder, which sets the text and an icon chosen by
 * chip type. On a close-icon tap, the holder looks up the chip at its current adapter position:
 * type and offering chips ask the listener to open a filter, and every other type asks it to
 * remove the item.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.ItemChip;
import com.valletra.rentaoventa.data.enums.ChipTypeEnum;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

public class AdapterChip extends RecyclerView.Adapter<AdapterChip.AdapterChipViewHolder> {

    /**
     * The backing list belongs to the adapter; addAll copies into it instead of keeping the
     * caller's list, so later changes to the caller's list do not reach the rows.
     */
    private List<ItemChip> list = new ArrayList<>();
    private AdapterChipListener listener;

    public interface AdapterChipListener {
        /**
         * Called for chips that are removed outright, with the chip type and the row's adapter
         * position at tap time.
         */
        void removeItem(ChipTypeEnum type, int position);

        /**
         * Called for type and offering chips; the flag is true for a type chip and false for an
         * offering chip.
         */
        void onClickChipFilter(boolean isTypeFilter);
    }

    public AdapterChip(AdapterChipListener listener) {
        this.listener = listener;
    }

    @Override
    public AdapterChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterChipViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_chips, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterChipViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears first, so a null or empty argument leaves no chips, then redraws every row.
     */
    public void addAll(List<ItemChip> list) {
        this.list.clear();
        if (list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class AdapterChipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private Chip chip;

        public AdapterChipViewHolder(View itemView) {
            super(itemView);
            this.chip = itemView.findViewById(R.id.ItemChip_chip);
        }

        public void bindView(ItemChip itemChip) {
            // A property type's localized description takes precedence over the stored text; any
            // chip without a property type shows getText() instead.
            if (itemChip.getPropertyTypeEnum() != null)
                chip.setText(itemChip.getPropertyTypeEnum()
                        .getDescription(chip.getContext()));
            else
                chip.setText(itemChip.getText());

            switch (itemChip.getType()) {
                case bathrooms:
                    chip.setChipIconResource(R.drawable.ic_bath_white_24dp);
                    break;
                case bedrooms:
                    chip.setChipIconResource(R.drawable.ic_bed_white_24dp);
                    break;
                case mainArea:
                    chip.setChipIconResource(R.drawable.ic_triangle_ruler_white);
                    break;
                case roi:
                    chip.setChipIconResource(R.drawable.ic_roi_white_24dp);
                    break;
                case parkingPlaces:
                    chip.setChipIconResource(R.drawable.ic_parking_white_24dp);
                    break;
                case type:
                    // Property types not listed below get the default icon.
                    switch (itemChip.getPropertyTypeEnum()) {
                        default:
                            chip.setChipIconResource(R.drawable.circle_toggle_investment_off_new);
                            break;
                        case INVESTMENT:
                            chip.setChipIconResource(R.drawable.ic_cash_usd_white_24dp);
                            break;
                        case WAREHOUSE:
                            chip.setChipIconResource(R.drawable.ic_warehouse_white_24dp);
                            break;
                        case APARTMENT:
                            chip.setChipIconResource(R.drawable.ic_city_white_24dp);
                            break;
                        case RETAIL:
                            chip.setChipIconResource(R.drawable.ic_store_white_24dp);
                            break;
                        case LAND:
                            chip.setChipIconResource(R.drawable.ic_image_filter_hdr_white_24dp);
                            break;
                        case RESIDENTIAL:
                            chip.setChipIconResource(R.drawable.ic_dwelling_white_24dp);
                            break;
                        case OFFICE:
                            chip.setChipIconResource(R.drawable.ic_business_white_24dp);
                            break;
                        case HOUSE:
                            chip.setChipIconResource(R.drawable.ic_home_white_24dp);
                            break;
                    }
                    break;
            }

            // The holder is the close-icon listener, and Material Chip passes the chip itself to
            // it, which is why onClick compares the view id with the chip's id.
            chip.setOnCloseIconClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so the type and position reported are those
            // of the row's current place in list.
            if (view.getId() == R.id.ItemChip_chip) {
                if (list.get(getAdapterPosition()).getType() == ChipTypeEnum.type
                        || list.get(getAdapterPosition()).getType() == ChipTypeEnum.offering) {
                    listener.onClickChipFilter(list.get(getAdapterPosition())
                            .getType() == ChipTypeEnum.type);
                } else {
                    listener.removeItem(list.get(getAdapterPosition()).getType(), getAdapterPosition());
                }
            }
        }
    }
}
