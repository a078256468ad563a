package com.google.android.gms.ads.formats;

/**
 * Stand-in for an ad SDK's native ad format (ad services are not rebuilt here); the screens only
 * cast to it.
 */
public class h {
}
