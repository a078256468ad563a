package com.quanenix.srco.main;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.image.multi_image_selector.PickerActivity;
import com.image.puzzle.PuzzleActivity;
import com.klap.nancy.pic.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity main;
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        first = AppHost.picture("first.png", 40, 30);
        second = AppHost.picture("second.png", 40, 30);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a main-screen button, checks the picker's request, taps the given pictures in it
     * (then Done in multi mode) and hands its answer back to the main screen.
     */
    private Intent pick(int button, int requestCode, boolean multi, int fewest, int most,
                        String... pictures) {
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        Intent intent = request.intent;
        assertEquals(PickerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(PickerActivity.EXTRA_CAMERA, false));
        assertEquals(multi, intent.getBooleanExtra(PickerActivity.EXTRA_MULTI, !multi));
        if (multi) {
            assertEquals(fewest, intent.getIntExtra(PickerActivity.EXTRA_FEWEST, 0));
            assertEquals(most, intent.getIntExtra(PickerActivity.EXTRA_MOST, 0));
        }

        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        for (String picture : pictures) {
            AppHost.click(picker, picture);
        }
        if (multi) {
            AppHost.click(picker, "Done");
        }
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void layoutPicksTwoToNineImagesForTheCollageScreen() {
        Intent next = pick(R.id.layout, 474, true, 2, 9, first, second);
        assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(first, second), next.getStringArrayListExtra("paths"));
    }

    @Test
    public void splicingPicksOneToFiveImagesForTheSplicingScreen() {
        Intent next = pick(R.id.splicing, 258, true, 1, 5, second);
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(second), next.getStringArrayListExtra("paths"));
        assertEquals(1, next.getIntExtra("number", -1));
    }

    @Test
    public void editPicksOneImageForTheEditor() {
        EditImageActivity.p = 7;
        pick(R.id.edit, 987, false, 0, 0, first);
        assertEquals(0, EditImageActivity.p);
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(first), editor.intent.getStringArrayListExtra("paths"));
    }

    @Test
    public void cameraButtonStartsTheDeviceCamera() {
        main.findViewById(R.id.puzzle).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsCloseTheMainScreenAndOtherKeysPassOn() {
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
