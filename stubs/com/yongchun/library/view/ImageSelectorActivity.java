/* Stand-in for the image selector's com.yongchun.library.view.ImageSelectorActivity (library not
 * served): a grid of the device's images (MediaStore) to pick from, in selection order; the confirm
 * button returns RESULT_OK with "outputList", the ArrayList<String> of the picked files' paths. The
 * views are built in code; thumbnails are loaded with the served Glide 3.7.0. It asks for the storage
 * permission itself when it is missing (nothing in the app asks for it). The photo picker
 * stand-in com.wq.photo.MediaChoseActivity builds on this class. */
package com.yongchun.library.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    private static final int REQUEST_STORAGE = 67;

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SINGLE = "Single";
    public static final String EXTRA_COLUMNS = "Columns";
    public static final String EXTRA_EXCLUDED = "Excluded";

    protected Button confirmButton;
    private int maxSelectNum;
    private boolean single;
    private List<String> excluded;
    private BaseAdapter adapter;
    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();

    /** Opens the selector; mode 1 picks up to maxSelectNum images, any other mode one. */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview, boolean enableCrop) {
        // This stub ignores enableCamera, enablePreview and enableCrop, so it offers no camera
        // tile, preview screen or cropping, unlike the library, where these flags turn those
        // features on.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SINGLE, mode != 1);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        single = intent.getBooleanExtra(EXTRA_SINGLE, false);
        if (single) {
            maxSelectNum = 1;
        }
        final int columns = intent.getIntExtra(EXTRA_COLUMNS, 4);
        excluded = intent.getStringArrayListExtra(EXTRA_EXCLUDED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(columns);
        final int cellSize = getResources().getDisplayMetrics().widthPixels / columns;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImageSelectorActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                String path = images.get(position);
                boolean isSelected = selected.contains(path);
                int frame = isSelected ? cellSize / 12 : 2;
                imageView.setPadding(frame, frame, frame, frame);
                imageView.setBackgroundColor(isSelected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
                Glide.with(ImageSelectorActivity.this).load(new File(path)).centerCrop().into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (single) {
                    selected.add(path);
                    deliver(selected);
                    return;
                }
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxSelectNum) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(selected);
            }
        });
        confirmButton.setVisibility(single ? View.GONE : View.VISIBLE);
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateConfirmButton();
        setContentView(root);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** The device's images, newest first. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (excluded == null || !excluded.contains(path))) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateConfirmButton() {
        confirmButton.setText("确定(" + selected.size() + "/" + maxSelectNum + ")");
        confirmButton.setEnabled(!selected.isEmpty());
    }

    /** Returns the picked paths to the caller and closes. */
    protected void deliver(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
