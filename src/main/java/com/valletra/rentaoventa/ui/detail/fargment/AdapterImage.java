/*
 * Feeds a list of property images to a RecyclerView. addAll replaces the held PFile list and
 * refreshes everything, and onBindViewHolder hands each PFile to its holder. The holder loads a
 * thumbnail URL with Glide into one ImageView. A tap on that image reports the holder's adapter
 * position to the listener given to the constructor.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdapterImage extends RecyclerView.Adapter<AdapterImage.AdapterImageViewHolder> {

    //List
    private final ArrayList<PFile> list = new ArrayList<>();
    //Listener
    private AdapterImageListener listener;

    /**
     * Interface
     */
    public interface AdapterImageListener {

        public void onClickImage(int position);
    }


    public AdapterImage(AdapterImageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AdapterImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdapterImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterImageViewHolder viewHolder, int position) {
        viewHolder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Inner (non-static) so its click handler can reach the adapter's listener field.
     */
    public class AdapterImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivImage;

        public AdapterImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ItemImage_ivImage);
            ivImage.setOnClickListener(this);
        }

        /**
         * Método encargado de llenar los datos correspondientes al item
         *
         * @param pFile : entidad con los datos de la imagen
         */
        public void bindView(PFile pFile) {

            if (pFile.getFileCS().getThumbnail(16000).contains("https")) {
                Glide.with(ivImage).load(pFile.getFileCS().getThumbnail(1600))
                        .error(R.drawable.stock_house).into(ivImage);
            } else {
                Glide.with(ivImage).load(pFile.getFileCS().getThumbnail(1600).replace("http://", "https://"))
                        .centerCrop()
                        .error(R.drawable.stock_house)
                        .into(ivImage);
            }

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed, and that value reaches the listener unchecked.
            listener.onClickImage(getAdapterPosition());
        }
    }

    /**
     * Método encargado de añadir una lista al adapter
     *
     * @param images : lista de imagenes a añadir
     */
    public void addAll(List<PFile> images) {

        // Clearing first means a null or empty argument leaves the adapter empty instead of still
        // showing the previous images. Both paths end with notifyDataSetChanged.
        list.clear();

        if (images == null || images.size() == 0) {
            notifyDataSetChanged();
            return;
        }

        list.addAll(images);

        notifyDataSetChanged();
    }

}
