package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ad service that sends the screens their ads (ad services are not rebuilt
 * here). Each request is answered with one what-1 message on the given handler, a banner
 * (arg1 2) and a native ad (arg1 1) in turn, the ad in obj.
 */
public class AdService {

    private static int requests = 0;

    public static void request(Context context, Handler handler) {
        requests++;
        if (requests % 2 == 0) {
            Bitmap icon = Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.rgb(66, 134, 244));
            handler.sendMessage(handler.obtainMessage(1, 1, 0,
                    new NativeAd("Sponsored", "Install", icon)));
        } else {
            handler.sendMessage(handler.obtainMessage(1, 2, 0, new AdView(context)));
        }
    }
}
