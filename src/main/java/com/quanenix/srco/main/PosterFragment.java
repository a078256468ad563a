package com.quanenix.srco.main;

import android.graphics.drawable.Drawable;

/**
 * The store's posters page: the 16 posters in the order PostersActivity maps "ind" to them, a
 * tap opening PostersActivity with "ind" n.
 */
public class PosterFragment extends StickerFragment {

    private static final String[] POSTERS = {"h11", "h12", "h13", "h14", "h21", "h22", "h23",
            "h24", "h31", "h32", "h33", "h41", "h42", "h43", "h51", "h52"};

    @Override
    protected int count() {
        return POSTERS.length;
    }

    @Override
    protected Drawable thumbnail(int ind) {
        return StoreActivity.loadAssetDrawable(getActivity(), POSTERS[ind - 1] + ".png");
    }

    @Override
    protected Class<?> target() {
        return PostersActivity.class;
    }
}
