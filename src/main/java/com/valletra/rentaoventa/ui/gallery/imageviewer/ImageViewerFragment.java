/*
 * Displays one PFile image in a zoomable SubsamplingScaleImageView inside the gallery pager.
 * newInstance stores the PFile as JSON in the fragment arguments, and onCreate parses it back.
 * onViewCreated then asks Glide for the image as a Bitmap and hands it to the view when it is
 * ready.
 */
package com.valletra.rentaoventa.ui.gallery.imageviewer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PFile;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewerFragment extends Fragment {

    /**
     * Argument key for the PFile's JSON; newInstance writes it and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";
    private SubsamplingScaleImageView ivImage;
    private PFile pFile;

    public ImageViewerFragment() {
        // Required empty public constructor
    }


    public static ImageViewerFragment newInstance(PFile image) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        // Stored as a JSON string in the arguments, which the framework keeps when it recreates
        // the fragment, so onCreate can rebuild the PFile in that case too.
        args.putString(ARG_PARAM1, CommonUtils.toJson(image));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pFile = CommonUtils.toObject(getArguments().getString(ARG_PARAM1), PFile.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_viewer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
    }

    private void setUpView(View view) {
        ivImage = view.findViewById(R.id.ImageViewerFragment_ivImage);
        Glide.with(ImageViewerFragment.this)
                .asBitmap()
                .load(pFile.getFileCS().getThumbnail(1600).contains("https://") ? pFile.getFileCS().getThumbnail(1600) : pFile.getFileCS().getThumbnail(1600).replace("http://", "https://"))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ivImage.setImage(ImageSource.bitmap(resource));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }
}
