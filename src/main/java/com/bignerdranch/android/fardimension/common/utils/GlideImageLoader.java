/*
 * Loads a drawable resource into an ImageView through Glide; the image arrives asynchronously.
 */
package com.bignerdranch.android.fardimension.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片
 */
public class GlideImageLoader {

    public static void loadImageSimple(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }
}
