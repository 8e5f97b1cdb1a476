/*
 * Shows one image from the path stored in its arguments, in a view that can be zoomed and panned.
 * getInstance puts the path into the arguments bundle, and onCreateView reads it back. Glide
 * decodes the image as a bitmap for a 720×1280 target. The callback then sets the bitmap and
 * refreshes the PhotoViewAttacher, so the zoom state matches the new image. A tap on the image
 * asks the host activity to toggle its bars, so the host must be an ImagePreviewActivityWithUrl.
 */
package com.melsafen.skxcpt.ui.fragment.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ui.activity.image.ImagePreviewActivityWithUrl;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览fragment
 *
 */
public class ImagePreviewFragmentForUrl extends Fragment {
    public static final String PATH = "path";
    /**
     * 图片预览
     */
    public static ImagePreviewFragmentForUrl getInstance(String path) {
        ImagePreviewFragmentForUrl fragment = new ImagePreviewFragmentForUrl();
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.preview_image);
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        // The context comes from container, so this fragment must be added with a parent view, not
        // a null container.
        Glide.with(container.getContext()).load(getArguments().getString(PATH)).asBitmap().into(
                new SimpleTarget<Bitmap>(720,1280) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(bitmap);
                        // The attacher was built before the bitmap arrived, so it has to recompute
                        // its matrix for the new image.
                        mAttacher.update();//更新view
                    }
                }
        );
        // The cast inside this listener throws ClassCastException if the fragment is hosted by any
        // other activity.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((ImagePreviewActivityWithUrl) getActivity()).switchBarVisibility();
            }
        });
        return view;
    }
}
