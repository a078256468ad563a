package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for an ad SDK's media view (ad services are not rebuilt here): a plain grey box.
 */
public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        // Ignores the ad; the SDK's MediaView shows the ad's media.
        setBackgroundColor(Color.LTGRAY);
    }
}
