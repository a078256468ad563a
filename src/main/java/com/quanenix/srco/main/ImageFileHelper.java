package com.quanenix.srco.main;

import android.os.Environment;

import java.io.File;

/**
 * Names the files that saved pictures go to, in the shared Pictures folder.
 */
public class ImageFileHelper {

    private static long lastTime = 0;

    /**
     * A new, not yet existing file named by the time. Two calls in the same millisecond get
     * successive times, so they never share a name.
     */
    public static File createOutputFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new File(dir, "IMG_" + lastTime + ".jpg");
    }
}
