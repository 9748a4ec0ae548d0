package com.melvovan.eatnow.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.squareup.picasso.Picasso;

/**
 * One page of the image gallery: a single image loaded from its URL.
 */
public class GalleryChildItem extends Fragment {

    String imageUrl;

    public static GalleryChildItem newInstance(String imageUrl) {
        GalleryChildItem frag = new GalleryChildItem();
        // Kept in the arguments, so a page the system recreates still has it.
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageUrl = getArguments().getString("imageUrl");
        View view = inflater.inflate(R.layout.fragment_gallery_child, container, false);
        ImageView imgGallery = (ImageView) view.findViewById(R.id.imgGallery);
        Picasso.with(getActivity())
                .load(imageUrl)
                .into(imgGallery);
        return view;
    }
}
