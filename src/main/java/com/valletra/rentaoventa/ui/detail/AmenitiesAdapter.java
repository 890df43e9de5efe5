/*
 * RecyclerView adapter of Amenity toggles, shown as CircleToggle items sorted with
 * Amenity.AmenityComparator. A tap flips the active flag on the Amenity object held in the list,
 * updates the toggle and reports the new state to the listener. With no listener the toggles are
 * never made clickable.
 */
package com.valletra.rentaoventa.ui.detail;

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

public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.GridAmenitiesViewHolder> {

  private List<Amenity> list;
  private GridAmenitiesListener listener;


  public interface GridAmenitiesListener {
    void onItemClicked(boolean isActive);
  }

  public AmenitiesAdapter() {
    super();
    list = new ArrayList<>();
  }

  public AmenitiesAdapter(GridAmenitiesListener listener) {
    this();
    this.listener = listener;
  }

  @NonNull
  @Override
  public GridAmenitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GridAmenitiesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_amenity, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull GridAmenitiesViewHolder holder, int position) {
    holder.bindView(list.get(position));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  /**
   * Replaces the contents and re-sorts them, so row order follows the comparator rather than the
   * input order; null input clears the adapter.
   */
  public void addAll(List<Amenity> amenityList) {
    list.clear();
    if (amenityList != null) list.addAll(amenityList);
    Collections.sort(list, new Amenity.AmenityComparator());
    this.notifyDataSetChanged();
  }

  public class GridAmenitiesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CircleToggle ctAmenity;
    private Amenity amenity;

    public GridAmenitiesViewHolder(View itemView) {
      super(itemView);

      ctAmenity = itemView.findViewById(R.id.AmenityItem_ctAmenity);
      // The listener is checked once, when the holder is created; the no-argument constructor
      // leaves it null, so those toggles never get a click handler.
      if (listener != null) {
        ctAmenity.setOnClickListener(this);
      }
    }

    public void bindView(Amenity amenity) {
      this.amenity = amenity;
      this.ctAmenity.setSelected(amenity.isActive());
      this.ctAmenity.setText(amenity.getDescription());
      this.ctAmenity.setIcon(amenity.getDrawableRes());
    }

    @Override
    public void onClick(View v) {
      // The list holds the caller's Amenity references, so the flipped flag is also seen by anyone
      // keeping the same objects.
      amenity.setActive(!amenity.isActive());
      ctAmenity.setSelected(amenity.isActive());
      listener.onItemClicked(amenity.isActive());
    }
  }

}
