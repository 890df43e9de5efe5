/*
 * RecyclerView adapter that shows FeatureItem rows, each with its value text and an icon from the
 * item's drawable resource. addAll replaces the whole list and redraws every row. The view holder
 * hides the divider on the first row, so dividers only separate rows.
 */
package com.valletra.rentaoventa.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.FeatureItem;
import com.valletra.rentaoventa.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AbstractFeaturesAdapter extends RecyclerView.Adapter<AbstractFeaturesAdapter.AbstractFeaturesViewHolder> {

  private ArrayList<FeatureItem> list;

  public AbstractFeaturesAdapter() {
    super();
    this.list = new ArrayList<>();
  }

  @NonNull
  @Override
  public AbstractFeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
    // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
    return new AbstractFeaturesViewHolder(
      LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_feature, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(@NonNull AbstractFeaturesViewHolder holder, int position) {
    holder.bindView(this.list.get(position));
  }

  @Override
  public int getItemCount() {
    return this.list.size();
  }

  public void addAll(List<FeatureItem> list) {
    // Replaces rather than appends; a null list leaves the adapter empty.
    this.list.clear();
    if (list != null) this.list.addAll(list);
    this.notifyDataSetChanged();
  }

  public class AbstractFeaturesViewHolder extends RecyclerView.ViewHolder {

    private View vDivider;
    private ImageView imageView;
    private TextView textView;

    public AbstractFeaturesViewHolder(View itemView) {
      super(itemView);
      vDivider = itemView.findViewById(R.id.ItemFeature_vDivider);
      textView = itemView.findViewById(R.id.ItemFeature_tvAbstractFeatures);
      imageView = itemView.findViewById(R.id.ItemFeature_ivAbstractFeatures);
    }

    public void bindView(FeatureItem item) {
      // Position 0 has no divider above it; every later row shows one.
      vDivider.setVisibility(getAdapterPosition() == 0
        ? View.GONE
        : View.VISIBLE
      );

      textView.setText(item.getValue());
      imageView.setImageDrawable(
        CommonUtils.getDrawable(imageView.getContext(), item.getResFeature())
      );
    }
  }
}
