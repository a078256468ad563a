package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad SDK's banner view (ad services are not rebuilt here): a plain box with the
 * word "Ad".
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        // Fixed label here; the SDK's AdView shows only loaded ads.
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 224, 130));
        float density = context.getResources().getDisplayMetrics().density;
        setMinHeight((int) (50 * density));
        setMinWidth((int) (320 * density));
    }
}
