package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for an ad SDK's ad-choices badge (ad services are not rebuilt here): a plain view.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        // Ignores both arguments and draws nothing, unlike the SDK's ad-choices badge.
        super(context);
    }
}
