/*
 * Lists one kind of media as image tiles in a RecyclerView. A fixed type (0 photos, 1 spheres, 2
 * videos) decides how each tile's URL and badge are made. A listener supplies the Glide request
 * manager, the screen width used to size thumbnails, and the tap handler, which receives the tile
 * position and the type.
 */
package com.valletra.rentaoventa.ui.gallery;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.utils.ResourceUtil;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class MultimediaAdapter extends RecyclerView.Adapter<MultimediaAdapter.MultimediaViewHolder> {


    private MultimediaAdapterListener listener;

    /**
     * This list only grows: addAll appends and nothing clears it.
     */
    private ArrayList<PFile> list = new ArrayList<>();

    private int type;
    public MultimediaAdapter(int type, MultimediaAdapterListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MultimediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_multimedia, parent, false);
        return new MultimediaViewHolder( view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultimediaViewHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void addAll(List<PFile> images) {

        // Null or empty input is ignored, and no change is notified.
        if (images != null && images.size() != 0){
            list.addAll(images);
            notifyDataSetChanged();
        }

    }

    public class MultimediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView ivImage;
        private ImageView ivType;



        public MultimediaViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.MultimediaItem_ivImage);
            ivType = itemView.findViewById(R.id.MultimediaItem_ivType);


            // Only the main image reacts to taps.
            ivImage.setOnClickListener(this);

        }

        public void bindView(PFile pFile){

            // A null file or null file data binds nothing.
            if (pFile != null  && pFile.getFileCS() != null ) {

                String url = !pFile.getFileCS().getThumbnail(listener.getWidthScreenSize()).contains("https") ?
                        pFile.getFileCS().getThumbnail(listener.getWidthScreenSize()).replace("http://", "https://") :
                        pFile.getFileCS().getThumbnail(listener.getWidthScreenSize());


                if (type == 2) {

                    // Videos drop that URL and use the YouTube still image for the id held in the
                    // unsized thumbnail field.
                    url = String.format("https://img.youtube.com/vi/%s/0.jpg", pFile.getFileCS().getThumbnail());
                }
                // The accent colour shows while loading and the window background colour shows if
                // the load fails, with a cross fade on success.
                listener.getGlide().load(url)
                        .placeholder(new ColorDrawable(ResourceUtil.getColorFromRes(ivImage.getContext(),
                                R.color.accent) ))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(new ColorDrawable(ResourceUtil.getColorFromRes(ivImage.getContext(),
                                R.color.windowBackground) ))
                        .into(ivImage);

                // Photos carry no badge, so ivType is left unchanged.
                if (type == 0){

                    return;
                }

                // Type 1 gets the sphere logo; any other non-photo type gets the play icon.
                ivType.setImageResource(type == 1 ? R.drawable.ic_sphere_logo : R.drawable.ic_play_circle_red);
            }
        }

        @Override
        public void onClick(View view) {

            // Sends the position together with this adapter's type, so the presenter can tell
            // which list the tap belongs to.
            listener.onClick(getAdapterPosition(), type);
        }
    }

    public interface MultimediaAdapterListener{

        void onClick(int position, int type);

        RequestManager getGlide();

        int getWidthScreenSize();
    }
}
