package com.facebook.ads;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the native ad of an ad service's SDK (ad services are not rebuilt here): the
 * members the screens call, filled from what com.ads.AdService gives it.
 */
public class NativeAd {

    private final String socialContext;
    private final String callToAction;
    private final Bitmap icon;

    public NativeAd(String socialContext, String callToAction, Bitmap icon) {
        this.socialContext = socialContext;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    /**
     * Shows one of the ad's images in a view.
     */
    public static void downloadAndDisplayImage(Bitmap image, ImageView view) {
        // Sets the bitmap at once; the SDK's version downloads the ad image first.
        view.setImageBitmap(image);
    }

    /**
     * The ad's icon.
     */
    public Bitmap getAdIcon() {
        return icon;
    }

    /**
     * The social context line, or null.
     */
    public String getAdSocialContext() {
        return socialContext;
    }

    /**
     * The call-to-action text.
     */
    public String getAdCallToAction() {
        return callToAction;
    }

    /**
     * Registers the drawn ad: a tap on any of the clickable views is a click on the ad.
     */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only logs; the SDK instead records the click and opens the ad's destination.
                    Log.i("NativeAd", "ad clicked: " + callToAction);
                }
            });
        }
    }
}
