package com.image.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.quanenix.srco.main.ProcessActivity;

import java.util.List;

/**
 * Stand-in for the bundled splicing module, which no registry serves. It joins the picked images
 * ("paths") top to bottom, each scaled to the first one's width, and saves the picture as the
 * layout screen does.
 */
public class PuzzleActivity extends ProcessActivity {

    public static PuzzleActivity instance = null;

    @Override
    protected void register() {
        instance = this;
    }

    @Override
    protected Bitmap compose(List<Bitmap> images) {
        int width = images.get(0).getWidth();
        int height = 0;
        for (Bitmap image : images) {
            height += image.getHeight() * width / image.getWidth();
        }
        Bitmap joined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        int top = 0;
        for (Bitmap image : images) {
            int scaledHeight = image.getHeight() * width / image.getWidth();
            canvas.drawBitmap(image, null, new Rect(0, top, width, top + scaledHeight), null);
            top += scaledHeight;
        }
        return joined;
    }
}
