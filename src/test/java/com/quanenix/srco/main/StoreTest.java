/*
 * Drives the store screen under Robolectric. setUp opens the main screen, taps its gift view and
 * builds the store from the intent that tap started, so every test begins on the store's first
 * page. The tests check four things: the tab buttons and horizontal swipes move the pager and swap
 * the tab images; a tapped sticker or poster opens its screen with the item number under "ind";
 * those screens' buttons start the image picker from the main screen and close both screens; and
 * "top" with "ind" opens an item at once. The helpers share the main and store fields and read
 * started intents off the activity shadows, which hand each intent out once.
 */
package com.quanenix.srco.main;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.image.multi_image_selector.PickerActivity;
import com.klap.nancy.pic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store as the gift icon opens it, its pages, and the item screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private MainActivity main;
    private StoreActivity store;

    @Before
    public void setUp() {
        AppHost.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only triggers the start; idling the main looper runs any work it posted before
        // the started intent is read.
        main.findViewById(R.id.this_gift).performClick();
        ShadowLooper.idleMainLooper();
        // The store is built from the very intent the gift tap started, so whatever extras the
        // main screen put on it reach the store.
        store = Robolectric.buildActivity(StoreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Checks the pager's page and, through each tab background's shadow, which drawable resource
     * it was created from; the tests expect tiezhi_1 with posters on page 0 and tiezhi with
     * posters_1 on page 1.
     */
    private void assertTabs(int page, int stickerImage, int posterImage) {
        assertEquals(page, ((ViewPager) store.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(stickerImage, shadowOf(store.findViewById(R.id.storestickerimg)
                .getBackground()).getCreatedFromResId());
        assertEquals(posterImage, shadowOf(store.findViewById(R.id.storeposterimg)
                .getBackground()).getCreatedFromResId());
    }

    /**
     * Sends five events 50 ms apart at y 100: DOWN at fromX, three MOVEs and UP at toX. From 300
     * to 20 the x values are 300, 230, 160, 90 and 20, a leftward drag.
     */
    private void swipe(View pager, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time, so the view treats them as a single gesture.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, action,
                    fromX + (toX - fromX) * step / 4, 100, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps item n of the store page the fragment class shows; checks that it opens the screen
     * with "ind" n and returns that screen.
     */
    private <T extends Activity> T tap(Class<? extends Fragment> page, int n, Class<T> screen) {
        // Item n is child n - 1 of the page fragment's first child, so n counts from 1; if no
        // fragment of that class is attached, nothing is clicked and the null intent below fails
        // with an exception rather than an assertion.
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) {
                ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(n - 1)
                        .performClick();
            }
        }
        // Reading the next started intent also removes it from the shadow's queue.
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing "ind" fail for any n from 1 up.
        assertEquals(n, opened.getIntExtra("ind", 0));
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * The picker request a Use button started on the main screen, with the store closed.
     */
    private Intent pickerRequest(int requestCode) {
        // Read off the main screen's shadow, so the Use button must start the picker on the main
        // activity, not on the store or the item screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(PickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertTrue(store.isFinishing());
        return request.intent;
    }

    @Test
    public void tabButtonsAndSwipesSwitchPagesAndTabImages() {
        assertTabs(0, R.drawable.tiezhi_1, R.drawable.posters);
        store.findViewById(R.id.storeposterbtn).performClick();
        assertTabs(1, R.drawable.tiezhi, R.drawable.posters_1);
        store.findViewById(R.id.storestickerbtn).performClick();
        assertTabs(0, R.drawable.tiezhi_1, R.drawable.posters);

        View pager = store.findViewById(R.id.vPager);
        // A right-to-left drag is expected to move to page 1, and the reverse drag back to page 0.
        swipe(pager, 300, 20);
        assertTabs(1, R.drawable.tiezhi, R.drawable.posters_1);
        swipe(pager, 20, 300);
        assertTabs(0, R.drawable.tiezhi_1, R.drawable.posters);
    }

    @Test
    public void stickerOpensDetailsWithItsPairAndItsButtonPicksForTheEditor() {
        DetailsActivity screen = tap(StickerFragment.class, 7, DetailsActivity.class);
        assertEquals(R.drawable.de_tt_2, shadowOf(screen.findViewById(R.id.detailst)
                .getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.de_td_2, shadowOf(screen.findViewById(R.id.detailsd)
                .getBackground()).getCreatedFromResId());

        screen.findViewById(R.id.detailsbtn).performClick();
        // The extra is read with a default of true, so this only passes when the request
        // explicitly asks for single-image mode.
        assertFalse(pickerRequest(987).getBooleanExtra(PickerActivity.EXTRA_MULTI, true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void posterOpensPostersAndItsButtonPicksForSplicing() {
        PostersActivity screen = tap(PosterFragment.class, 10, PostersActivity.class);

        screen.findViewById(R.id.postersbtn).performClick();
        Intent picker = pickerRequest(258);
        // Defaults of 0 here mean both limits must be present, asking for 1 to 5 images.
        assertEquals(1, picker.getIntExtra(PickerActivity.EXTRA_FEWEST, 0));
        assertEquals(5, picker.getIntExtra(PickerActivity.EXTRA_MOST, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topAndIndOpenAnItemAtOnce() {
        // Built without the main screen or a gift tap: with "top" 2 and "ind" 3, setup alone must
        // start PostersActivity for item 3.
        StoreActivity atOnce = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("top", 2).putExtra("ind", 3)).setup().get();
        Intent posters = shadowOf(atOnce).getNextStartedActivity();
        assertEquals(PostersActivity.class.getName(), posters.getComponent().getClassName());
        assertEquals(3, posters.getIntExtra("ind", 0));
    }
}
