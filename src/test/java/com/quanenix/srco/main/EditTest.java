package com.quanenix.srco.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.klap.nancy.pic.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Edit job, from the picker's answer to the main screen to the Save screen, and the Save
 * screen itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private EditImageActivity openEditor(String path) {
        main.findViewById(R.id.edit).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(path))));
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
    }

    @Test
    public void rotateThenSaveWritesTheTurnedImageToTheGivenFile() throws Exception {
        EditImageActivity editor = openEditor(AppHost.picture("photo.png", 40, 30));
        assertEquals(editor, EditImageActivity.J);
        AppHost.click(editor, "Rotate");
        AppHost.click(editor, "Save");
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String output = save.getStringExtra("extra_output");
        assertEquals(editor.getIntent().getStringExtra("output"), output);
        assertEquals("30x40 image/jpeg", AppHost.size(output));
    }

    @Test
    public void saveScreenPreviewsSharesGoesHomeAndCloses() throws Exception {
        String path = AppHost.picture("saved.png", 40, 30);
        EditImageActivity editor = openEditor(path);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("extra_output", path)).setup().get();
        ImageView preview = save.findViewById(R.id.savePic);
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        for (int id : new int[]{R.id.save_btn_fb, R.id.save_btn_in, R.id.save_btn_sc,
                R.id.save_btn_tw, R.id.save_btn_wt}) {
            save.findViewById(id).performClick();
            Intent chooser = shadowOf(save).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/*", share.getType());
            assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        save.findViewById(R.id.savehomebtn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertTrue(save.isFinishing());

        SaveActivity again = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("extra_output", path)).setup().get();
        again.findViewById(R.id.save_btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }
}
