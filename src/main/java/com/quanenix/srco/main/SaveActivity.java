/*
 * Shows the image whose path arrives in the "extra_output" intent extra, offers share buttons that
 * each send that file through the system chooser, and hosts an ad slot. On each resume it asks
 * AdService for an ad and hands it a Handler backed by messageCallback. Replies arrive as
 * messages, and messageCallback routes them to showAd, which builds views into adContainer only
 * while resumed is true. onPause empties the container and clears resumed, so a reply that lands
 * after pausing is dropped. The home button closes the other editing screens through their static
 * instance fields before it returns to MainActivity.
 */
package com.quanenix.srco.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.TextView;

import com.ads.AdService;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.image.puzzle.PuzzleActivity;
import com.klap.nancy.pic.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {

    /**
     * Points at the live activity from onCreate until onDestroy; showAd uses it as the Context for
     * every view it builds.
     */
    public static SaveActivity instance = null;
    public RelativeLayout adContainer = null;

    /**
     * True only between onResume and onPause; showAd returns at once while it is false.
     */
    public boolean resumed = false;

    private Toolbar toolbar;

    private Button homeButton = null;
    private ImageView backButton = null;

    /**
     * Set when a message with what -1 or 0 arrives, and cleared by clearPending at each resume
     * before a new ad request.
     */
    private boolean pending = false;

    /**
     * Handles ad messages. For what == 1, arg1 is a group and arg2 a sub-kind. arg1 of 3 or 2
     * with arg2 of 1 adds the empty layout (type 3). Otherwise arg1 of 1 shows the native ad and
     * arg1 of 2 the banner. Anything else, such as arg1 3 with arg2 0, shows nothing.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            // Any exception is printed and swallowed so the Handler keeps working, including a
            // ClassCastException thrown in showAd when obj does not match the chosen type.
            try {

                switch (message.what) {
                    case -1:
                    case 0:
                        if (pending == false) {
                            pending = true;
                        }
                        break;
                    case 1:
                        int groupId = message.arg1;
                        int childId = message.arg2;
                        // Order matters: this test runs before the groupId == 2 branch, so arg1 2
                        // with arg2 1 gets the empty layout, while arg1 2 with any other arg2
                        // falls through to the banner.
                        if ((groupId == 3 || groupId == 2) && childId == 1) {
                            showAd(3, message.obj);
                        } else if (groupId == 1) {
                            showAd(1, message.obj);
                        } else if (groupId == 2) {
                            showAd(2, message.obj);
                        }
                        break;
                    default:
                        break;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The static reference is set before super.onCreate, so it is already non-null for the
        // rest of creation.
        instance = this;

        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.MIS_NO_ACTIONBAR);

        setContentView(R.layout.activity_save);

        toolbar = findViewById(R.id.toolbarrt);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);

        // With all four display options off, the toolbar shows no title or up arrow, and
        // navigation goes through the home and back buttons instead.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // A missing view or other failure while wiring the two navigation buttons is printed and
        // skipped, and the rest of onCreate still runs.
        try {

            homeButton = findViewById(R.id.savehomebtn);
            homeButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Each open editing screen is finished through its static instance
                            // after a null check, and any exception is swallowed so MainActivity
                            // still starts.
                            try {
                                if (EditImageActivity.J != null) {
                                    EditImageActivity.J.finish();
                                }
                                if (ProcessActivity.instance != null) {
                                    ProcessActivity.instance.finish();
                                }
                                if (PuzzleActivity.instance != null) {
                                    PuzzleActivity.instance.finish();
                                }
                            } catch (Throwable e) {
                            }

                            Intent intent = new Intent(SaveActivity.this,
                                    MainActivity.class);

                            startActivity(intent);

                            SaveActivity.this.finish();

                        }
                    });

            backButton = findViewById(R.id.save_btn_back);

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // close runs from a task posted to the main looper, so finish happens after
                    // the current click dispatch returns rather than inside it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            close();
                        }
                    });
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

        adContainer = findViewById(R.id.adMainViewrt);

        try {

            // getStringExtra gives null when the extra is absent; the length call then throws, the
            // catch below prints it, and none of the five share buttons gets a listener. An empty
            // path skips the preview but still wires the buttons.
            final String outputPath = getIntent().getStringExtra(
                    "extra_output");

            if (outputPath.length() > 0) {
                // loadBitmap decodes with default options, so the preview bitmap keeps the file's
                // full pixel size.
                final ImageView savePic = findViewById(R.id.savePic);
                savePic.setImageBitmap(loadBitmap(outputPath, savePic.getWidth(),
                        savePic.getHeight()));
            }

            // All five buttons capture the same final path, and each opens the general chooser
            // with that one file rather than aiming at a particular app.
            findViewById(R.id.save_btn_fb).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(outputPath);
                        }
                    });

            findViewById(R.id.save_btn_in).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(outputPath);
                        }
                    });

            findViewById(R.id.save_btn_sc).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(outputPath);
                        }
                    });

            findViewById(R.id.save_btn_tw).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(outputPath);
                        }
                    });

            findViewById(R.id.save_btn_wt).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareImage(outputPath);
                            Intent it = new Intent("cy5hcHBpbi5zZA==");
                            it.putExtra("id", "15");
                        }
                    });

        } catch (Throwable e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("cy5hcHBpbi5zZA==");

        intent.putExtra("id", "15");

    }

    public void shareImage(String savePath) {

        File file = new File(savePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(file);

        if (uri != null) {
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            startActivity(Intent.createChooser(share,
                    getString(R.string.prompt_share)));
        }
    }

    /**
     * A fresh Options object applies no sampling, and BitmapFactory.decodeFile returns null for a
     * missing or undecodable file.
     */
    public Bitmap loadBitmap(String filePath, int width, int height) {
        return BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    }

    public void close() {
        finish();
    }

    /**
     * Every menu item, including the toolbar's home item, sets RESULT_CANCELED and finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the screen is gone, code that reads SaveActivity.instance sees null.
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed turns true before the request, so an ad delivered right away still passes the
        // check in showAd.
        resumed = true;
        clearPending();
        // The Handler is built here on the main thread, so messageCallback and showAd run there; a
        // new Handler is made on each resume.
        AdService.request(this, new Handler(messageCallback));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Views are removed first and then resumed turns false, and from then on showAd ignores
        // late results until the next onResume.
        clearAdViews();
        resumed = false;
    }

    /**
     * Opens the named file from assets and decodes it, and try-with-resources closes the stream.
     * Any failure, such as a missing file, is printed and null is returned, which setImageDrawable
     * takes as no image.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        try {
            AssetManager am = context.getResources().getAssets();
            try (InputStream in = am.open(fileName)) {
                return Drawable.createFromStream(in, null);
            }
        } catch (Throwable e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // type 1: Facebook native ad, 2: AdMob banner, 3: empty placeholder layout
    private void showAd(int type, final Object object) {

        // Guards against results that arrive while paused, because onPause has already emptied the
        // container.
        if (resumed == false) {
            return;
        }

        // Each call appends to adContainer without removing earlier children, so several results
        // during one resume stack up; only clearAdViews empties it.
        if (type == 1) {

            final NativeAd nativeAd = (NativeAd) object;

            adContainer.setVisibility(View.VISIBLE);

            // Children of this layout are placed with setX and setY at fixed ScreenUtil.dp offsets
            // rather than by layout rules: the logo at 10,10, the icon at 120,10, the social text
            // at 220,50, AdChoices at 210,10, the media block at 50,150 and the button at 780,10.
            final RelativeLayout adView = new RelativeLayout(
                    SaveActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView adLogoView = new ImageView(SaveActivity.instance);
            adLogoView.setLayoutParams(new LinearLayout.LayoutParams(
                    ScreenUtil.dp(100), ScreenUtil.dp(100)));
            adLogoView.setImageDrawable(loadAssetDrawable(
                    SaveActivity.instance, "adlogo.png"));
            adLogoView.setY(ScreenUtil.dp(10));
            adLogoView.setX(ScreenUtil.dp(10));
            adView.addView(adLogoView);


            ImageView iconView = new ImageView(SaveActivity.instance);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil
                    .dp(88), ScreenUtil.dp(88)));
            // If the icon cannot be fetched, the failure is swallowed and the icon view stays
            // empty but stays clickable.
            try {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(),
                        iconView);
            } catch (Throwable e) {
            }
            iconView.setX(ScreenUtil.dp(120));
            iconView.setY(ScreenUtil.dp(10));
            adView.addView(iconView);


            TextView adSocialView = null;
            // The social-context line is added only when the ad provides one.
            if (nativeAd.getAdSocialContext() != null) {

                adSocialView = new TextView(
                        SaveActivity.instance);
                adSocialView.setTextColor(Color.BLACK);
                adSocialView.setTextSize(10);
                adSocialView.setLines(1);
                adSocialView.setText(nativeAd.getAdSocialContext());
                adSocialView.setX(ScreenUtil.dp(220));
                adSocialView.setY(ScreenUtil.dp(50));
                adView.addView(adSocialView);

            }


            // av1 wraps the media view so the pair can be offset as one block.
            RelativeLayout av1 = new RelativeLayout(SaveActivity.instance);
            av1.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            MediaView mediaView = new MediaView(SaveActivity.instance);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil
                    .dp(990), ScreenUtil.dp(800)));
            mediaView.setNativeAd(nativeAd);
            av1.addView(mediaView);

            final AdChoicesView adChoicesView = new AdChoicesView(
                    SaveActivity.instance, nativeAd, true);
            // AdChoices is added hidden, then shown and positioned 100 ms later on the main
            // looper; an error at that point leaves it hidden.
            adChoicesView.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adChoicesView.setVisibility(View.VISIBLE);
                        adChoicesView.setX(ScreenUtil.dp(210));
                        adChoicesView.setY(ScreenUtil.dp(10));
                    } catch (Throwable e) {

                    }
                }
            }, 100);

            adView.addView(adChoicesView);


            av1.setX(ScreenUtil.dp(50));
            av1.setY(ScreenUtil.dp(150));
            adView.addView(av1);


            Button button = new Button(SaveActivity.instance);
            button.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil
                    .dp(250), ScreenUtil.dp(120)));
            button.setBackgroundColor(Color.parseColor("#4286F4"));
            button.setTextSize(10);
            button.setPadding(0, 0, 0, 0);
            // A failure reading the call-to-action text leaves the button blank but still in
            // place.
            try {
                button.setText(nativeAd.getAdCallToAction());
            } catch (Throwable e) {
            }
            button.setX(ScreenUtil.dp(780));
            button.setY(ScreenUtil.dp(10));
            adView.addView(button);

            // Only the button, icon and media view react to clicks; the logo, the social text and
            // the background layout are left out of this list.
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(button);
            clickableViews.add(iconView);
            clickableViews.add(mediaView);

            nativeAd.registerViewForInteraction(adView,
                    clickableViews);
            adContainer.addView(adView);

        } else if (type == 2) {

            adContainer.setVisibility(View.VISIBLE);
            LinearLayout adView = new LinearLayout(SaveActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // obj must be an AdView here, or the cast throws into messageCallback's catch. The
            // banner sits in a wrapper shifted right by ScreenUtil.dp(80).
            AdView admobView = (AdView) object;
            adView.setX(ScreenUtil.dp(80));
            adView.addView(admobView);
            adContainer.addView(adView);

        } else if (type == 3) {

            adContainer.setVisibility(View.VISIBLE);

            RelativeLayout adView = new RelativeLayout(SaveActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(adView);

        }

    }

    private void clearPending() {
        pending = false;
    }

    /**
     * INVISIBLE keeps the container's space in the layout while no ad shows; a failure here, such
     * as a null adContainer, is swallowed.
     */
    private void clearAdViews() {
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
        }
    }


}
