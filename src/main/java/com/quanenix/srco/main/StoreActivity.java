/*
 * Hosts a two-page store, with stickers on page 0 and posters on page 1, in a ViewPager under a
 * pair of tab images. The intent extra "top" (default 1) picks the page, and a nonzero "ind" opens
 * DetailsActivity or PostersActivity straight away with that value. Page changes go through
 * PageChangeListener to selectTab, which keeps currentTab and the tab images in step. Ads follow
 * the same cycle as SaveActivity: a request on each resume through messageCallback, showAd
 * building views only while resumed, and onPause emptying and hiding the container.
 */
package com.quanenix.srco.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity {

    /**
     * 贴纸按钮
     */
    private Button stickerButton = null;

    /**
     * 海报按钮
     */
    private Button posterButton = null;

    /**
     * 广告容器
     */
    public RelativeLayout adContainer = null;


    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Tab number, 1 for stickers and 2 for posters, which is one more than the page index; it is 0
     * only until onCreate sets it.
     */
    private int currentTab = 0;

    /**
     * Set in onCreate and cleared in onDestroy; it serves as the Context for the views built in
     * showAd and for the detail intents.
     */
    public static StoreActivity instance = null;
    /**
     * True between onResume and onPause; showAd does nothing while it is false.
     */
    public boolean resumed = false;

    private List<String> stickerNames = null;
    private List<String> posterNames = null;

    private Toolbar toolbar;

    private RelativeLayout msglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        instance = this;

        super.onCreate(savedInstanceState);

        setTheme(R.style.MIS_NO_ACTIONBAR);

        setContentView(R.layout.activity_store);

        toolbar = findViewById(R.id.toolstore);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回按钮
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);//意思是是否显示你自定义的view
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
            actionBar.setTitle("Store");

        }

        viewPager = this.findViewById(R.id.vPager);

        // The two tab buttons only move the pager, and the tab images then change through the page
        // listener.
        findViewById(R.id.storestickerbtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(0);
                    }
                });

        findViewById(R.id.storeposterbtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(1);
                    }
                });

        // The order of this list fixes the page indices used elsewhere: 0 is stickers, 1 is
        // posters.
        fragments = new ArrayList<Fragment>();
        fragments.add(new StickerFragment());
        fragments.add(new PosterFragment());

        fragmentManager = getSupportFragmentManager();

        viewPager.setAdapter(new StorePagerAdapter(fragmentManager, fragments));
        // A limit of 2 keeps both fragments alive, so switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // Registered before setCurrentItem below, so the first page move already reaches
        // selectTab.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        adContainer = findViewById(R.id.storeadMainView);
        // Starts GONE, so the store takes no space for ads until showAd makes the container
        // visible.
        adContainer.setVisibility(View.GONE);
        // These are the images for tab 1, the sticker tab.
        findViewById(R.id.storeposterimg).setBackgroundResource(
                R.drawable.posters);
        findViewById(R.id.storestickerimg).setBackgroundResource(
                R.drawable.tiezhi_1);

        // Trace for top 2: setCurrentItem(1) fires onPageSelected(1), then selectTab(2) swaps the
        // images because currentTab is still 0, and currentTab is then set to 2. For top 1, page 0
        // is already current, no callback fires, and the images set above already match.
        int top = this.getIntent().getIntExtra("top", 1);
        int ind = this.getIntent().getIntExtra("ind", 0);
        viewPager.setCurrentItem( top - 1);
        currentTab = top;

        // A nonzero ind opens the matching detail screen on top of the store right away:
        // DetailsActivity for stickers, PostersActivity for posters; 0 just shows the list.
        if (top == 1) {
            if (ind != 0) {
                Intent intent = new Intent(StoreActivity.instance,
                        DetailsActivity.class);
                intent.putExtra("ind", ind);
                startActivity(intent);
               try {
                    Intent it = new Intent("cy5hcHBpbi5zZA==");
                    it.putExtra("id", "15");
                } catch (Throwable e) {
                }
            }
        } else if (top == 2) {
            if (ind != 0) {
                Intent intent = new Intent(StoreActivity.instance,
                        PostersActivity.class);
                intent.putExtra("ind", ind);
                startActivity(intent);
                try {
                    Intent it = new Intent("cy5hcHBpbi5zZA==");
                    it.putExtra("id", "15");
                } catch (Throwable e) {
                }
            }
        }

    }

    /**
     * Returns early when the tab is unchanged, so the backgrounds are not reloaded; tab values
     * other than 1 or 2 update currentTab but change no images.
     */
    private void selectTab(int tab) {

        if (currentTab == tab) {
            return;
        }

        currentTab = tab;

        if (currentTab == 1) {
            findViewById(R.id.storeposterimg).setBackgroundResource(
                    R.drawable.posters);
            findViewById(R.id.storestickerimg).setBackgroundResource(
                    R.drawable.tiezhi_1);
        } else if (currentTab == 2) {
            findViewById(R.id.storeposterimg).setBackgroundResource(
                    R.drawable.posters_1);
            findViewById(R.id.storestickerimg).setBackgroundResource(
                    R.drawable.tiezhi);
        }
    }

    /**
     * Serves fragments straight from the list, so the position must be 0 or 1 and the count is the
     * list size, 2.
     */
    public class StorePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public StorePagerAdapter(FragmentManager fm,
                                 ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Delegating keeps FragmentPagerAdapter's handling, which detaches the fragment rather
         * than removing it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Turns the zero-based page position into the one-based tab number that selectTab expects;
         * any other position is ignored.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectTab(1);
                    break;
                case 1:
                    selectTab(2);
                    break;
                default:
                    break;
            }
        }

    }



    /**
     * Default options mean no sampling, and the result is null when the file cannot be decoded.
     */
    public Bitmap loadBitmap(String filePath, int width, int height) {
        return BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
    }

    /**
     * Set by messages with what -1 or 0, and cleared at each resume.
     */
    private boolean pending = false;


    private void clearPending() {
        pending = false;
    }

    /**
     * GONE, unlike SaveActivity's INVISIBLE, so the store takes back the ad's space; failures are
     * swallowed.
     */
    private void clearAdViews() {
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        } catch (Throwable e) {
        }
    }



    /**
     * Any menu item, including the back arrow set up in onCreate, finishes the screen without
     * setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // resumed turns true before the request, so an immediate reply still passes the check in
        // showAd.
        resumed = true;
        clearPending();
        // The Handler is created on the main thread, so the callback and showAd run there.
        AdService.request(this, new Handler(messageCallback));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Views are removed before resumed turns false, so late replies find the container empty
        // and are dropped.
        clearAdViews();
        resumed = false;
    }

    /**
     * Opens the named asset with try-with-resources; any failure is printed and null is returned.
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

    /**
     * Routes messages as in SaveActivity: what -1 or 0 only sets pending, and what 1 checks arg1 2
     * or 3 with arg2 1 first for the empty layout, then arg1 1 for the native branch and arg1 2
     * for the banner. Exceptions are printed and swallowed, and returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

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

            return false;

        }
    };

    // type 1: Facebook native ad, 2: AdMob banner, 3: empty placeholder layout
    private void showAd(int type, final Object object) {

        if (resumed == false) {
            return;
        }

        // Here the native type shows only a tinted panel 220 dp high; each call appends another
        // child until onPause clears the container.
        if (type == 1) {

            final NativeAd nativeAd = (NativeAd) object;

            adContainer.setVisibility(View.VISIBLE);

            RelativeLayout adView = new RelativeLayout(
                    StoreActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp(220)));
            adView.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adContainer.addView(adView);

        } else if (type == 2) {

            adContainer.setVisibility(View.VISIBLE);

            RelativeLayout adView = new RelativeLayout(
                    StoreActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setBackgroundColor(Color.parseColor("#e3e8f6"));

            // obj must be an AdView, or the cast throws into messageCallback's catch. The logo is
            // added after the banner, so it draws over the banner's top-left corner at 10,10.
            AdView admobView = (AdView) object;

            adView.addView(admobView);

            ImageView adLogoView = new ImageView(StoreActivity.instance);
            adLogoView.setLayoutParams(new LinearLayout.LayoutParams(
                    ScreenUtil.dp(100), ScreenUtil.dp(100)));
            adLogoView.setImageDrawable(StoreActivity
                    .loadAssetDrawable(StoreActivity.instance,
                            "adlogo.png"));
            adLogoView.setY(ScreenUtil.dp(10));
            adLogoView.setX(ScreenUtil.dp(10));
            adView.addView(adLogoView);

            adContainer.addView(adView);

        } else if (type == 3) {

            adContainer.setVisibility(View.VISIBLE);

            // Adds an empty layout sized to its content, which it does not have.
            RelativeLayout adView = new RelativeLayout(
                    StoreActivity.instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            adContainer.addView(adView);



        }

    }
}
