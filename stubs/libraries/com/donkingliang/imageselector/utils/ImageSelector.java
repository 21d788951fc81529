// Stand-in for the ImageSelector library (com.donkingliang.imageselector, not served by any
// registry): the builder the app calls, which opens ImageSelectorActivity for a result.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Opens the image picker; the chosen files' paths come back in the result Intent as a string
 * array list under {@link #SELECT_RESULT}.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String USE_CAMERA = "use_camera";
    public static final String IS_SINGLE = "is_single";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean mUseCamera = true;
        private boolean mSingle;
        private int mMaxSelectCount;

        /** Whether the picker offers taking a photo with the camera. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            mUseCamera = useCamera;
            return this;
        }

        /** One image only, when true. */
        public ImageSelectorBuilder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        /** The most images that may be chosen; 0 or less means no limit. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(USE_CAMERA, mUseCamera);
            intent.putExtra(IS_SINGLE, mSingle);
            intent.putExtra(MAX_SELECT_COUNT, mMaxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
