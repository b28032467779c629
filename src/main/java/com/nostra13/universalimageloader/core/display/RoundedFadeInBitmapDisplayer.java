package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Not part of Universal Image Loader 1.8.6: displays the bitmap with rounded corners (as
 * RoundedBitmapDisplayer) and fades it in (as FadeInBitmapDisplayer).
 */
public class RoundedFadeInBitmapDisplayer implements BitmapDisplayer {
    private final int roundPixels;
    private final int durationMillis;

    public RoundedFadeInBitmapDisplayer(int roundPixels, int durationMillis) {
        this.roundPixels = roundPixels;
        this.durationMillis = durationMillis;
    }

    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
        Bitmap rounded = RoundedBitmapDisplayer.roundCorners(bitmap, imageView, roundPixels);
        imageView.setImageBitmap(rounded);
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
        return rounded;
    }
}
