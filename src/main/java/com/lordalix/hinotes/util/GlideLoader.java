/*
 * Glide is tied to the ImageView's lifecycle here; centerCrop fills the view and cuts off the
 * overflow.
 */
package com.lordalix.hinotes.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picked picture (file path or content uri) into a thumbnail, cropped to fill it.
 */
public class GlideLoader {

    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView).load(path).centerCrop().into(imageView);
    }
}
