package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the request builder of the bundled image picker library, which no registry
 * serves. Each call sets one part of the request; a(Activity, int) starts PickerActivity for a
 * result on that activity.
 */
public class a_2 {

    private boolean camera = false;
    private boolean multi = true;
    private int fewest = 1;
    private int most = 9;

    public static a_2 a() {
        return new a_2();
    }

    /**
     * Offers a camera entry before the images.
     */
    public a_2 a(boolean showCamera) {
        camera = showCamera;
        return this;
    }

    /**
     * Single mode: the first image tapped is the answer.
     */
    public a_2 b() {
        multi = false;
        return this;
    }

    /**
     * Multi mode: taps select, Done answers.
     */
    public a_2 c() {
        multi = true;
        return this;
    }

    public a_2 b(int fewestImages) {
        fewest = fewestImages;
        return this;
    }

    public a_2 a(int mostImages) {
        most = mostImages;
        return this;
    }

    public void a(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_CAMERA, camera);
        intent.putExtra(PickerActivity.EXTRA_MULTI, multi);
        intent.putExtra(PickerActivity.EXTRA_FEWEST, fewest);
        intent.putExtra(PickerActivity.EXTRA_MOST, most);
        activity.startActivityForResult(intent, requestCode);
    }
}
