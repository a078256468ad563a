package com.quanenix.srco.main;

import android.app.Activity;
import android.content.Intent;

import com.image.puzzle.PuzzleActivity;
import com.klap.nancy.pic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Layout and Splicing, from the picker's answer to the main screen to the Save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Answers the picker that the button starts with the paths; returns the screen it leads to.
     */
    private Activity answer(int button, String... paths) {
        main.findViewById(button).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<String>(Arrays.asList(paths)));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> screen = button == R.id.layout ? ProcessActivity.class : PuzzleActivity.class;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Taps Save; returns the size of the file the Save screen is opened on.
     */
    private String save(Activity screen) {
        AppHost.click(screen, "Save");
        Intent saved = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        return AppHost.size(saved.getStringExtra("extra_output"));
    }

    @Test
    public void layoutSavesThreeImagesInATwoByTwoGrid() throws Exception {
        Activity layout = answer(R.id.layout, AppHost.picture("a.png", 40, 30),
                AppHost.picture("b.png", 30, 40), AppHost.picture("c.png", 50, 50));
        assertEquals("1200x1200 image/jpeg", save(layout));
    }

    @Test
    public void splicingJoinsImagesTopToBottomAtTheFirstWidth() throws Exception {
        Activity splicing = answer(R.id.splicing, AppHost.picture("a.png", 100, 50),
                AppHost.picture("b.png", 50, 40));
        assertEquals("100x130 image/jpeg", save(splicing));
    }

    @Test
    public void undecodablePathsAreLeftOutAndNoneLeftClosesTheScreen() throws Exception {
        File text = new File(AppHost.picture("a.png", 10, 10) + ".txt");
        FileWriter writer = new FileWriter(text);
        writer.write("not an image");
        writer.close();
        Activity layout = answer(R.id.layout, text.getPath(), AppHost.picture("b.png", 40, 40));
        assertEquals("600x600 image/jpeg", save(layout));

        Activity empty = answer(R.id.splicing, text.getPath(), "/no/such/file.png");
        assertTrue(empty.isFinishing());
        assertEquals("No image could be read", ShadowToast.getTextOfLatestToast());
    }
}
