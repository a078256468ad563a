/*
 * Shows a detail page for one of eighteen items, chosen by the integer extra "ind", by loading a
 * matching pair of drawables into two image views. Its button reopens the single-image picker
 * through MainActivity, so the picked path reaches MainActivity.onActivityResult under request
 * code 987. Ads come through AdService: onResume sets visible and hands AdService a Handler
 * wrapping MyCallback, whose messages reach showAd. onPause empties the ad area and clears the
 * flag, so ads attach only between those two calls. The static current is the Context for the
 * views that showAd builds.
 */
package com.quanenix.srco.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.AdService;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.klap.nancy.pic.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.InputStream;

public class DetailsActivity extends AppCompatActivity {
    /**
     * Set at the start of onCreate and never cleared in this class, so it keeps the most recently
     * created instance even after that one is destroyed.
     */
    public static DetailsActivity current;
    /**
     * Container that showAd fills; once onCreate finishes it refers to the view with id
     * detailadMainView, not adMainViewrt.
     */
    public RelativeLayout adLayout = null;
    /**
     * True only between onResume and onPause; showAd returns at once while it is false, so an ad
     * message that arrives after a pause adds nothing.
     */
    public boolean visible = false;
    private Button detailsButton = null;
    /**
     * Reset in onResume and set by the first what -1 or 0 message after it.
     */
    private boolean adRequested = false;
    private Toolbar toolbar;
    /**
     * Created once per instance; each onResume wraps it in a fresh Handler on the main looper,
     * since onResume runs on that thread.
     */
    private Handler.Callback adCallback = new MyCallback();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is set even if the rest of setup fails and
        // the screen finishes.
        current = this;
        super.onCreate(savedInstanceState);
        // A failure in layout or toolbar setup is caught by the outer handler and closes the
        // screen, while a failure in the nested block is only logged.
        try {
            setContentView(R.layout.activity_details);
            toolbar = findViewById(R.id.tooldetails);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
                actionBar.setTitle(R.string.store_details);
            }
            try {
                adLayout = findViewById(R.id.adMainViewrt);
                this.detailsButton = findViewById(R.id.detailsbtn);
                this.detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // MainActivity.current is the requesting activity, so the picked image
                        // goes to MainActivity.onActivityResult, which opens EditImageActivity on
                        // the first picked path.
                        com.image.multi_image_selector.a_2.a().a(true).b().a(MainActivity.current, 987);
                        // Both finish calls share one try, so a null StoreActivity.instance also
                        // skips finishing EditImageActivity.J; either failure is swallowed so this
                        // screen still closes.
                        try {
                            StoreActivity.instance.finish();
                            EditImageActivity.J.finish();
                        } catch (Throwable t) {
                        }
                        Intent intent2 = new Intent("cy5hcHBpbi5zZA==");
                        intent2.putExtra("id", "15");
                        finish();
                    }
                });
                // Defaults to 1 when the extra is absent; stored into the static
                // EditImageActivity.p, which MainActivity's edit button sets to 0 before the same
                // picker request.
                int ind = getIntent().getIntExtra("ind", 1);
                EditImageActivity.p = ind;
                ImageView t = findViewById(R.id.detailst);
                ImageView d = findViewById(R.id.detailsd);
                // Indexes 1 to 5 map to resource suffixes 14 to 18 (ind + 13), and 6 to 18 map to
                // 1 to 13 (ind - 5); for example ind 7 loads de_tt_2 and de_td_2. Any value
                // outside 1 to 18 leaves both backgrounds as the layout defines them.
                if (ind == 1) {
                    t.setBackground(getDrawable(R.drawable.de_tt_14));
                    d.setBackground(getDrawable(R.drawable.de_td_14));
                } else if (ind == 2) {
                    t.setBackground(getDrawable(R.drawable.de_tt_15));
                    d.setBackground(getDrawable(R.drawable.de_td_15));

                } else if (ind == 3) {
                    t.setBackground(getDrawable(R.drawable.de_tt_16));
                    d.setBackground(getDrawable(R.drawable.de_td_16));
                } else if (ind == 4) {
                    t.setBackground(getDrawable(R.drawable.de_tt_17));
                    d.setBackground(getDrawable(R.drawable.de_td_17));
                } else if (ind == 5) {
                    t.setBackground(getDrawable(R.drawable.de_tt_18));
                    d.setBackground(getDrawable(R.drawable.de_td_18));
                } else if (ind == 6) {
                    t.setBackground(getDrawable(R.drawable.de_tt_1));
                    d.setBackground(getDrawable(R.drawable.de_td_1));
                } else if (ind == 7) {
                    t.setBackground(getDrawable(R.drawable.de_tt_2));
                    d.setBackground(getDrawable(R.drawable.de_td_2));
                } else if (ind == 8) {
                    t.setBackground(getDrawable(R.drawable.de_tt_3));
                    d.setBackground(getDrawable(R.drawable.de_td_3));
                } else if (ind == 9) {
                    t.setBackground(getDrawable(R.drawable.de_tt_4));
                    d.setBackground(getDrawable(R.drawable.de_td_4));
                } else if (ind == 10) {
                    t.setBackground(getDrawable(R.drawable.de_tt_5));
                    d.setBackground(getDrawable(R.drawable.de_td_5));
                } else if (ind == 11) {
                    t.setBackground(getDrawable(R.drawable.de_tt_6));
                    d.setBackground(getDrawable(R.drawable.de_td_6));
                } else if (ind == 12) {
                    t.setBackground(getDrawable(R.drawable.de_tt_7));
                    d.setBackground(getDrawable(R.drawable.de_td_7));
                } else if (ind == 13) {
                    t.setBackground(getDrawable(R.drawable.de_tt_8));
                    d.setBackground(getDrawable(R.drawable.de_td_8));
                } else if (ind == 14) {
                    t.setBackground(getDrawable(R.drawable.de_tt_9));
                    d.setBackground(getDrawable(R.drawable.de_td_9));
                } else if (ind == 15) {
                    t.setBackground(getDrawable(R.drawable.de_tt_10));
                    d.setBackground(getDrawable(R.drawable.de_td_10));
                } else if (ind == 16) {
                    t.setBackground(getDrawable(R.drawable.de_tt_11));
                    d.setBackground(getDrawable(R.drawable.de_td_11));
                } else if (ind == 17) {
                    t.setBackground(getDrawable(R.drawable.de_tt_12));
                    d.setBackground(getDrawable(R.drawable.de_td_12));
                } else if (ind == 18) {
                    t.setBackground(getDrawable(R.drawable.de_tt_13));
                    d.setBackground(getDrawable(R.drawable.de_td_13));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Replaces the reference taken in the nested block, so clearAd and showAd work on
            // detailadMainView; it starts hidden and showAd makes it visible.
            adLayout = findViewById(R.id.detailadMainView);
            adLayout.setVisibility(View.GONE);
        } catch (Throwable e) {
            finish();
        }
    }



    /**
     * Decodes the whole file with default options; BitmapFactory returns null when the file is
     * missing or cannot be decoded.
     */
    public Bitmap loadBitmap(String filePath, int maxWidth, int maxHeight) {
        return BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    }



    private void resetPending() {
        adRequested = false;
    }

    /**
     * Removes every ad view and hides the area; errors, such as a null adLayout after a failed
     * onCreate, are ignored.
     */
    private void clearAd() {
        try {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        } catch (Throwable t) {

        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item, home-as-up included, closes the screen.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        resetPending();
        // MyCallback receives whatever messages AdService sends to this Handler.
        AdService.request(this, new Handler(adCallback));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing happens before visible turns false; any message that arrives after this is
        // dropped by showAd.
        clearAd();
        visible = false;
    }





    /**
     * Routes AdService messages: what -1 or 0 sets adRequested, and what 1 carries an ad object in
     * obj, with arg1 as a group and arg2 as a child that together pick the layout type passed to
     * showAd.
     */
    private final class MyCallback implements Handler.Callback {
        private MyCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case -1:

                    case 0:

                        // Only the first such message after a resume changes the flag; later ones
                        // leave it set.
                        if (!adRequested) {
                            adRequested = true;
                            break;

                        }
                        break;
                    case 1:
                        int groupId = message.arg1;
                        int childId = message.arg2;
                        // Group 2 or 3 with child 1 is checked before the plain group tests, so
                        // arg1 2 and arg2 1 gives type 3, while arg1 2 and arg2 0 gives type 2;
                        // group 3 with any other child, and any unknown group, shows nothing.
                        if (groupId == 3 || groupId == 2) {
                            if (childId == 1) {
                                DetailsActivity.this.showAd(3, message.obj);
                                break;
                            }
                        }
                        if (groupId == 1) {
                            showAd(1, message.obj);
                            break;

                        } else if (groupId == 2) {
                            showAd(2, message.obj);
                            break;
                        }

                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Returning false lets the Handler's own handleMessage run as well, which for a plain
            // Handler does nothing.
            return false;
        }
    }

    /**
     * Try-with-resources closes the asset stream; any exception, such as a missing asset, is
     * logged and gives null.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        try {
            AssetManager assets = context.getResources().getAssets();
            try (InputStream in = assets.open(fileName)) {
                return Drawable.createFromStream(in, null);
            }
        } catch (Throwable e) {
            if (e != null) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each call appends to adLayout without removing earlier children; only clearAd in onPause
     * empties it. An obj of the wrong type throws ClassCastException, which MyCallback catches and
     * logs.
     */
    private void showAd(int type, Object obj) {
        if (visible != true)
            return;

        if (type == 1) {

            NativeAd ad = (NativeAd) obj;
            // Adds a tinted box of full width and ScreenUtil.toPx(220) height.
            adLayout.setVisibility(View.VISIBLE);
            RelativeLayout adLoc = new RelativeLayout(current);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.toPx(220));
            adLoc.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adLoc.setLayoutParams(params);
            adLayout.addView(adLoc);
        } else if (type == 2) {

            adLayout.setVisibility(View.VISIBLE);
            RelativeLayout locLayout = new RelativeLayout(current);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            locLayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
            locLayout.setLayoutParams(params);

            // The AdView goes into a tinted wrapper, and a 100 by 100 icon loaded from the asset
            // adlogo.png is laid over it 10 units from the top left; if the asset fails to load,
            // the icon shows nothing.
            AdView adView = (AdView) obj;
            locLayout.addView(adView);
            ImageView adIcon = new ImageView(current);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ScreenUtil.toPx(100), ScreenUtil.toPx(100));
            adIcon.setLayoutParams(params2);
            adIcon.setImageDrawable(loadAssetDrawable(current, "adlogo.png"));
            adIcon.setY(ScreenUtil.toPx(10));
            adIcon.setX(ScreenUtil.toPx(10));
            locLayout.addView(adIcon);
            adLayout.addView(locLayout);
        } else if (type == 3) {
            // Adds an empty full-width wrapper whose height wraps its content.
            adLayout.setVisibility(View.VISIBLE);
            RelativeLayout locLayout = new RelativeLayout(current);
            locLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adLayout.addView(locLayout);
        }
    }
}
