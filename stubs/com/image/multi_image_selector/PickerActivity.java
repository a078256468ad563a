package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quanenix.srco.main.ImageFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the screen of the bundled image picker library, which no registry serves. It
 * lists the image files of the shared Pictures folder, newest first, and answers RESULT_OK with
 * their absolute paths under "select_result".
 */
public class PickerActivity extends Activity {

    public static final String EXTRA_CAMERA = "show_camera";
    public static final String EXTRA_MULTI = "multi";
    public static final String EXTRA_FEWEST = "fewest";
    public static final String EXTRA_MOST = "most";

    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> selected = new ArrayList<String>();
    private boolean multi;
    private int fewest;
    private int most;
    /**
     * Side of one square cell: a third of the screen's width.
     */
    private int side;
    private File photo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = getIntent().getBooleanExtra(EXTRA_MULTI, true);
        fewest = getIntent().getIntExtra(EXTRA_FEWEST, 1);
        most = getIntent().getIntExtra(EXTRA_MOST, 9);
        side = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (multi) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.size() < fewest) {
                        Toast.makeText(PickerActivity.this, "Pick at least " + fewest + " images",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        answer(selected);
                    }
                }
            });
            root.addView(done);
        }
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("Camera");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo = ImageFileHelper.createOutputFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            });
            grid.addView(camera, cell());
        }
        File[] files = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                addImage(grid, file.getAbsolutePath());
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        root.addView(scroll);
        setContentView(root);
    }

    /**
     * Adds a thumbnail for a file that decodes as an image; other files are skipped.
     */
    private void addImage(GridLayout grid, final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / side);
        final ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        image.setPadding(8, 8, 8, 8);
        image.setContentDescription(path);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multi) {
                    answer(new ArrayList<String>(Arrays.asList(path)));
                } else if (selected.remove(path)) {
                    image.setBackgroundColor(Color.TRANSPARENT);
                } else if (selected.size() >= most) {
                    Toast.makeText(PickerActivity.this, "Pick at most " + most + " images",
                            Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                    image.setBackgroundColor(Color.rgb(255, 143, 0));
                }
            }
        });
        grid.addView(image, cell());
    }

    private GridLayout.LayoutParams cell() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = side;
        params.height = side;
        return params;
    }

    private void answer(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            answer(new ArrayList<String>(Arrays.asList(photo.getAbsolutePath())));
        }
    }
}
