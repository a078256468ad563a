package com.quanenix.srco.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.klap.nancy.pic.R;

/**
 * The store's stickers page. Item n (1..18) shows its de_tt_ image, in the order DetailsActivity
 * maps "ind" to the pairs, and a tap opens DetailsActivity with "ind" n.
 */
public class StickerFragment extends Fragment {

    private static final int[] THUMBNAILS = {
            R.drawable.de_tt_14, R.drawable.de_tt_15, R.drawable.de_tt_16, R.drawable.de_tt_17,
            R.drawable.de_tt_18, R.drawable.de_tt_1, R.drawable.de_tt_2, R.drawable.de_tt_3,
            R.drawable.de_tt_4, R.drawable.de_tt_5, R.drawable.de_tt_6, R.drawable.de_tt_7,
            R.drawable.de_tt_8, R.drawable.de_tt_9, R.drawable.de_tt_10, R.drawable.de_tt_11,
            R.drawable.de_tt_12, R.drawable.de_tt_13};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(3);
        for (int n = 1; n <= count(); n++) {
            final int ind = n;
            ImageView item = new ImageView(getActivity());
            item.setImageDrawable(thumbnail(ind));
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setPadding(4, 4, 4, 4);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), target());
                    intent.putExtra("ind", ind);
                    startActivity(intent);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = ScreenUtil.dp(300);
            params.height = ScreenUtil.dp(300);
            grid.addView(item, params);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(grid);
        return scroll;
    }

    protected int count() {
        return THUMBNAILS.length;
    }

    protected Drawable thumbnail(int ind) {
        return getResources().getDrawable(THUMBNAILS[ind - 1]);
    }

    protected Class<?> target() {
        return DetailsActivity.class;
    }
}
