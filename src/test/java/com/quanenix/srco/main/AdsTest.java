package com.quanenix.srco.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.klap.nancy.pic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ad service's ads on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void resumedScreenShowsAnAdAndPauseEmptiesAndHidesIt() {
        Class<?>[] screens = {StoreActivity.class, DetailsActivity.class, PostersActivity.class,
                SaveActivity.class};
        int[] areas = {R.id.storeadMainView, R.id.detailadMainView, R.id.posteradMainView,
                R.id.adMainViewrt};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup();
            ViewGroup area = screen.get().findViewById(areas[i]);
            assertEquals(View.VISIBLE, area.getVisibility());
            assertEquals(1, area.getChildCount());
            screen.pause();
            assertNotEquals(View.VISIBLE, area.getVisibility());
            assertEquals(0, area.getChildCount());
        }
    }

    @Test
    public void saveScreenDrawsANativeAdWithItsClickableViewsRegistered() {
        ActivityController<SaveActivity> save = Robolectric.buildActivity(SaveActivity.class).setup();
        ViewGroup area = save.get().findViewById(R.id.adMainViewrt);
        // The service sends a banner and a native ad in turn.
        if (!(area.getChildAt(0) instanceof RelativeLayout)) {
            save.pause().resume();
            ShadowLooper.idleMainLooper();
        }
        ViewGroup ad = (ViewGroup) area.getChildAt(0);
        Button action = (Button) ad.getChildAt(ad.getChildCount() - 1);
        assertEquals("Install", action.getText().toString());
        assertTrue(action.hasOnClickListeners());
        assertTrue(ad.getChildAt(1).hasOnClickListeners());
        View media = ((ViewGroup) ad.getChildAt(ad.getChildCount() - 2)).getChildAt(0);
        assertTrue(media instanceof MediaView);
        assertTrue(media.hasOnClickListeners());
    }
}
