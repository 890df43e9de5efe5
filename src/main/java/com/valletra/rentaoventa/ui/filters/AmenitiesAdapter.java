/*
 * Shows amenities as toggle chips in a RecyclerView, sorted by Amenity.AmenityComparator, and
 * keeps their on/off state in step with an outside AmenitiesListener. Each bind asks the listener
 * whether the amenity is active. Each tap flips the amenity's flag, updates the chip and reports
 * the new state and id back. This way the listener holds the selection across view recycling and
 * list replacement.
 */
package com.valletra.rentaoventa.ui.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Amenity;
import com.valletra.rentaoventa.ui.view.CircleToggle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.AmenitiesViewHolder> {

    private List<Amenity> list;
    private AmenitiesListener listener;

    public AmenitiesAdapter(AmenitiesListener listener) {
        this.list = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public AmenitiesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AmenitiesViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_amenity, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AmenitiesViewHolder amenitiesViewHolder, int position) {
        amenitiesViewHolder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the whole list. A null or empty argument leaves it empty; otherwise the items are
     * copied in and sorted. The view is redrawn in both cases.
     */
    public void addAll(List<Amenity> list) {
        this.list.clear();
        if (list != null && list.size() != 0) {
            this.list.addAll(list);
            // Only the adapter's own list is reordered, so the caller's list keeps its order.
            Collections.sort(this.list, new Amenity.AmenityComparator());
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public class AmenitiesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleToggle ctAmenity;
        private Amenity amenity;

        public AmenitiesViewHolder(@NonNull View itemView) {
            super(itemView);
            ctAmenity = itemView.findViewById(R.id.AmenityItem_ctAmenity);
            ctAmenity.setOnClickListener(this);
        }

        public void bindView(Amenity amenity) {
            this.amenity = amenity;
            // The listener's answer overwrites the amenity's own flag, so a recycled holder never
            // shows a stale selection.
            this.amenity.setActive(listener.isActive(this.amenity.getId()));
            ctAmenity.setSelected(this.amenity.isActive());
            ctAmenity.setText(this.amenity.getDescription());
            ctAmenity.setIcon(this.amenity.getDrawableRes());
        }

        @Override
        public void onClick(View view) {
            // The holder keeps the amenity it was last bound to, so a tap acts on the row
            // currently shown.
            amenity.setActive(!amenity.isActive());
            ctAmenity.setSelected(amenity.isActive());
            listener.onItemClicked(amenity.isActive(), amenity.getId());
        }
    }

    public interface AmenitiesListener {

        boolean isActive(String itemId);

        void onItemClicked(boolean state, String itemId);
    }
}
