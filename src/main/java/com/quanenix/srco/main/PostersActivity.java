/*
 * Shows one of sixteen bundled poster images, picked by the integer extra "ind", and hosts ads
 * that arrive by message. onCreate sets up the toolbar, the posters button and the image, then
 * hides the ad container. Each onResume sets resumed, clears the failure flag and asks AdService
 * for an ad, passing a Handler built on messageCallback. The callback turns each message into a
 * showAd type, and showAd adds views only while resumed. onPause empties the container and clears
 * resumed, and the static instance, set in onCreate and cleared in onDestroy, is the Context that
 * showAd uses to build views.
 */
package com.quanenix.srco.main;

import android.content.Context;
import android.content.Intent;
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

import java.io.InputStream;

public class PostersActivity extends AppCompatActivity {
    /**
     * Set before super.onCreate and nulled in onDestroy; showAd builds its views with this
     * reference rather than with this.
     */
    public static PostersActivity instance=null;
    public RelativeLayout adContainer=null;
    /**
     * True only between onResume and onPause; showAd returns early while it is false, so an ad
     * message that arrives after pausing adds nothing.
     */
    public boolean resumed=false;
    private Button postersButton=null;
    /**
     * Set when a load-failure message arrives and reset by each onResume; within this file it is
     * only written.
     */
    private boolean adLoadFailed =false;
    private Toolbar toolbar;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance=this;
        super.onCreate(savedInstanceState);
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_posters);

        toolbar = findViewById(R.id.toolposters);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        final ActionBar abar = getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(true);
            abar.setDisplayShowHomeEnabled(true);
            abar.setDisplayShowCustomEnabled(true);
            abar.setDisplayShowTitleEnabled(true);
            abar.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
            abar.setTitle(R.string.store_posters);
        }

        // Stays 0 if the try block throws before the extra is read.
        int ind=0;

        try {
            adContainer = findViewById(R.id.adMainViewrt);
            postersButton = findViewById(R.id.postersbtn);
            // On click the button runs a call chain on MainActivity.current with 258, finishes
            // StoreActivity if its instance is set, and then finishes this screen.
            postersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.image.multi_image_selector.a_2.a().a(true).c().b(1).a(5).a(MainActivity.current, 258);
                    try {
                        StoreActivity.instance.finish();
                    }catch (Throwable t){}
                    Intent intent=new Intent("cy5hcHBpbi5zZA==");
                    intent.putExtra("id","15");
                    PostersActivity.this.finish();
                }
            });

            // Defaults to 1 when the extra is absent, which shows h11.png; for example, ind=7
            // reaches the seventh branch and loads h23.png, while values outside 1 to 16 leave the
            // image view unchanged.
            ind = getIntent().getIntExtra("ind",1);
            ImageView img= findViewById(R.id.postersimg);
            if(ind == 1) {
                // If the asset cannot be opened, loadAssetDrawable returns null and the background
                // is cleared.
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h11.png"));
            }else if(ind == 2)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h12.png"));
            }else if(ind == 3)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h13.png"));
            }else if(ind == 4)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h14.png"));
            }else if(ind == 5)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h21.png"));
            }else if(ind == 6)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h22.png"));
            }else if(ind == 7)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h23.png"));
            }else if(ind == 8)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h24.png"));
            }else if(ind == 9)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h31.png"));
            }else if(ind == 10)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h32.png"));
            }else if(ind == 11)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h33.png"));
            }else if(ind == 12)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h41.png"));
            }else if(ind == 13)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h42.png"));
            }else if(ind == 14)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h43.png"));
            }else if(ind == 15)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h51.png"));
            }else if(ind == 16)
            {
                img.setBackground(loadAssetDrawable(PostersActivity.this, "h52.png"));
            }
        }catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        // This replaces the container found at the top of the try block, so showAd and
        // clearAdContainer work on posteradMainView.
        adContainer = findViewById(R.id.posteradMainView);
        adContainer.setVisibility(View.GONE);
    }

    public Bitmap loadBitmap(String filePath, int max_width, int max_height) {
        // Decodes the file at full size with default options; BitmapFactory returns null if the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    }

    private void clearFailed() {
        adLoadFailed =false;
    }

    private void clearAdContainer()
    {
        // Also serves as a reset: removing views here keeps the ad requested by the next onResume
        // from stacking on an old one.
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }catch (Throwable t){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, ends the screen as cancelled.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;
        clearFailed();
        // A new Handler is made on each resume, so each request's replies reach messageCallback on
        // this thread's looper.
        AdService.request(this, new Handler(messageCallback));
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearAdContainer();
        resumed=false;
    }

    public  static Drawable loadAssetDrawable(Context ctx, String assetName) {
        // Try-with-resources closes the asset stream whether decoding succeeds or fails.
        try (InputStream in = ctx.getResources().getAssets().open(assetName)) {
            return Drawable.createFromStream(in, null);
        } catch (Throwable e) {
            if(e!=null) {
                e.printStackTrace();
            }
            // Callers get null on any failure, including a missing asset.
            return null;
        }
    }

    private void showAd(int adType, Object adViewOb)
    {
        if(!resumed) {
            return;
        }

        // Type 1 expects a NativeAd in adViewOb and adds only a colored block whose height comes
        // from ScreenUtil.toPx(220).
        if(adType==1) {
            NativeAd nativeAd=(NativeAd)adViewOb;

            //layout
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adLayout=new RelativeLayout(instance);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.toPx(220));
            adLayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adLayout.setLayoutParams(layoutParams);
            adContainer.addView(adLayout);
        }else if(adType==2){
            //layout
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adLayout=new RelativeLayout(instance);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adLayout.setLayoutParams(layoutParams);

            //logo
            ImageView adIcon =new ImageView(instance);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtil.toPx(100),ScreenUtil.toPx(100));
            adIcon.setLayoutParams(layoutParams2);

            adIcon.setImageDrawable(loadAssetDrawable(instance, "adlogo.png"));
            adIcon.setY(ScreenUtil.toPx(10));
            adIcon.setX(ScreenUtil.toPx(10));
            adLayout.addView(adIcon);
            adLayout.addView((AdView) adViewOb);
            adContainer.addView(adLayout);
        }else if(adType==3){
            // Type 3 adds only an empty wrap-content layout.
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adLayout=new RelativeLayout(instance);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLayout.setLayoutParams(layoutParams);
            adContainer.addView(adLayout);
        }
    }

    private Handler.Callback messageCallback=new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                // what 0 and -1 both mean a failed load, and 1 means an ad is ready, with arg1 as
                // group id, arg2 as child id and obj as the ad view.
                switch(msg.what)
                {
                    case 0:
                    case -1:
                    {//load failed
                        if(!adLoadFailed) {
                            adLoadFailed = true;
                        }
                    }
                    break;
                    case 1:
                    {//show ad
                        int groupId= msg.arg1;
                        int childId= msg.arg2;
                        // Order matters: group 2 or 3 with child 1 goes to type 3 first. Any other
                        // group 2 message goes to type 2, while group 1 goes to type 1 whatever
                        // its child. Group 3 with another child shows nothing.
                        if((groupId==3||groupId==2)&&childId==1)
                        {
                            showAd(3, msg.obj);
                        }else  if(groupId==1) {
                            showAd(1, msg.obj);
                        }else if(groupId==2){
                            showAd(2, msg.obj);
                        }
                    }
                    break;
                }
            }catch (Throwable t)
            {
                t.printStackTrace();
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    };
}
