package com.quanenix.srco.main;

/**
 * Converts the layout sizes of the screens, which are given for a density of 3, to pixels.
 * MainActivity sets scale to scaledDensity / 3.
 */
public class ScreenUtil {

    public static float scale = 1f;

    public static int toPx(int value) {
        return (int) (value * scale);
    }

    public static int dp(int value) {
        return toPx(value);
    }
}
