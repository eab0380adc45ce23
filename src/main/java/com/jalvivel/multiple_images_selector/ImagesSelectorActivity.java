/*
 * Queries the device's images into paths in onCreate and shows their file names in a
 * multiple-choice list in the same order. On "done" it maps each checked position back to its
 * path. The result is correct only because paths and the list share the same index, so both must
 * be built in the same order.
 */
package com.jalvivel.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvivel.framework.ImagePicker;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user tick up to "selector_max_image_number" of the device's images (newest first, at least
 * "selector_min_image_size" bytes); "done" returns their paths in "selector_results".
 */
public class ImagesSelectorActivity extends Activity {
    private static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    private static final String SELECTOR_MIN_IMAGE_SIZE = "selector_min_image_size";
    private static final String SELECTOR_RESULTS = "selector_results";

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, up to 9 images may be ticked.
        maxCount = getIntent().getIntExtra(SELECTOR_MAX_IMAGE_NUMBER, 9);
        loadImages(getIntent().getIntExtra(SELECTOR_MIN_IMAGE_SIZE, 0));

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The click has already toggled the row, so going over the limit unticks it again:
            // with a limit of 3, a fourth tick makes the count 4 and is undone.
            if (list.getCheckedItemCount() > maxCount) {
                list.setItemChecked(position, false);
            }
        });

        Button done = new Button(this);
        done.setText(doneText());
        done.setOnClickListener(v -> finishWithSelection());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadImages(int minSize) {
        String[] columns = {MediaStore.Images.Media.DATA};
        // Rows are limited to sizes of at least minSize bytes (0 keeps all) and ordered newest
        // first; DATA holds the file path.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.SIZE + ">=?", new String[]{String.valueOf(minSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is missing or is not an existing regular file are skipped, so
                // every listed name has a file behind it.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        }
    }

    /** The "done" text in the picker's language ("<language>_images_selector_done"), else the system's "OK". */
    private String doneText() {
        // With no language set, the name looked up is "_images_selector_done". getIdentifier
        // returns 0 for a missing name, which selects the system's OK.
        int id = getResources().getIdentifier(ImagePicker.getLanguage().toLowerCase() + "_images_selector_done",
                "string", getPackageName());
        return getString(id != 0 ? id : android.R.string.ok);
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (list.isItemChecked(i)) {
                selected.add(paths.get(i));
            }
        }
        // An empty selection still finishes with RESULT_OK and an empty list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTOR_RESULTS, selected));
        finish();
    }
}
