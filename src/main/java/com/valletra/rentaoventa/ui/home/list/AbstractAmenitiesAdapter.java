/*
 * Shows a list of amenities as rows of icon and description, each tinted with one colour resource.
 * Callers replace the whole list through addAll. The colour is applied once, when each view holder
 * is built, so setTintColor only takes effect on rows created after it is called.
 */
package com.valletra.rentaoventa.ui.home.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.ui.AbstractAmenity;

import java.util.ArrayList;
import java.util.List;

public class AbstractAmenitiesAdapter extends RecyclerView.Adapter<AbstractAmenitiesAdapter.AbstractAmentitiesViewHolder> {

    /**
     * Adapter-owned list. addAll copies the elements in, so later changes to the caller's list
     * don't reach the adapter until addAll runs again.
     */
    private List<AbstractAmenity> list = new ArrayList<>();
    /**
     * Holds a colour resource id, not a colour value; ContextCompat.getColor resolves it when a
     * holder is built.
     */
    private int mTintColor = R.color.white;

    @Override
    public AbstractAmentitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AbstractAmentitiesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_abstract_amenity, parent, false));
    }

    @Override
    public void onBindViewHolder(AbstractAmentitiesViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents rather than appending. A null or empty argument leaves the adapter
     * empty and still notifies, so the old rows disappear.
     */
    public void addAll(List<AbstractAmenity> list) {
        this.list.clear();
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class AbstractAmentitiesViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvDescription;
        private View vDivider;
        private View llLeftSpace;

        public AbstractAmentitiesViewHolder(View view) {
            super(view);
            llLeftSpace = view.findViewById(R.id.AbstractAmenity_llLeftSpace);
            vDivider = view.findViewById(R.id.AbstractAmenity_vDivider);
            ivIcon = view.findViewById(R.id.AbstractAmenity_ivIcon);
            tvDescription = view.findViewById(R.id.AbstractAmenity_tvContent);

            // The tint is read here, once per holder, so holders that already exist keep the
            // colour they were built with.
            vDivider.setBackgroundColor(ContextCompat.getColor(
                    ivIcon.getContext(),
                    mTintColor
            ));
            ivIcon.setColorFilter(ContextCompat.getColor(
                    ivIcon.getContext(),
                    mTintColor
            ));
            tvDescription.setTextColor(ContextCompat.getColor(
                    ivIcon.getContext(),
                    mTintColor
            ));
        }

        public void bindView(AbstractAmenity abstractAmenity) {
            // getType is passed to setImageResource, so it must hold a drawable resource id.
            ivIcon.setImageResource(abstractAmenity.getType());
            tvDescription.setText(abstractAmenity.getDescription());
            // Only position 0 hides its left spacer; every other row shows it.
            llLeftSpace.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setTintColor(int id) {
        mTintColor = id;
    }
}
