package com.bignerdranch.android.fardimension.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Glide 加载图片, 以及在子线程中下载图片到本地
 */
public class GlideImageLoaderCopy {

    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Downloads the image on the calling thread (never the main one) and keeps it in the app's
     * files as name.png.
     *
     * @return the local path, or null when the download fails
     */
    public static String downloadImageAtThread(Context context, String url, String name) {
        try {
            File cached = Glide.with(context).downloadOnly().load(url).submit().get();
            File target = new File(context.getFilesDir(), name + ".png");
            InputStream in = new FileInputStream(cached);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("downloadImageAtThread " + e.getMessage());
            return null;
        }
    }
}
