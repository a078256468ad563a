package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanenix.srco.main.ProcessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bundled image editor library, which no registry serves. It shows the source
 * image, turns it 90 degrees clockwise on Rotate, and on Save writes it as JPEG to the output
 * path and opens the Save screen, through the layout screen's code. A source that can't be
 * decoded closes it with a toast.
 */
public class EditImageActivity extends ProcessActivity {

    /**
     * The open editor.
     */
    public static EditImageActivity J = null;

    /**
     * The store item chosen before the editor opened; 0 for none.
     */
    public static int p = 0;

    public static void start(Activity context, String source, String output, int requestCode) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(source);
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("output", output);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (picture == null) {
            return;
        }
        addButton((ViewGroup) preview.getParent(), "Rotate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(),
                        picture.getHeight(), matrix, true);
                preview.setImageBitmap(picture);
            }
        });
    }

    @Override
    protected void register() {
        J = this;
    }

    @Override
    protected Bitmap compose(List<Bitmap> images) {
        return images.get(0);
    }

    @Override
    protected File outputFile() {
        return new File(getIntent().getStringExtra("output"));
    }
}
