package com.quanenix.srco.main;

import android.app.Activity;
import android.content.Intent;

import com.image.multi_image_selector.PickerActivity;
import com.image.multi_image_selector.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    @Test
    public void multiModeRefusesFewerThanTheFewestAndStopsAtTheMost() throws Exception {
        String older = AppHost.picture("older.png", 20, 20);
        new java.io.File(older).setLastModified(1000000L);
        String a = AppHost.picture("a.png", 20, 20);
        String b = AppHost.picture("b.png", 20, 20);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        a_2.a().c().b(2).a(2).a(host, 1);
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();

        AppHost.click(picker, a);
        AppHost.click(picker, "Done");
        assertFalse(picker.isFinishing());
        assertEquals("Pick at least 2 images", ShadowToast.getTextOfLatestToast());

        AppHost.click(picker, b);
        AppHost.click(picker, older);
        assertEquals("Pick at most 2 images", ShadowToast.getTextOfLatestToast());
        AppHost.click(picker, "Done");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(a, b),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
