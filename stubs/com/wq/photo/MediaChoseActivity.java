/* Stand-in for the photo picker's activity com.wq.photo.MediaChoseActivity (library not served),
 * opened by com.wq.photo.widget.PickConfig.Builder: the image selector stand-in's grid
 * (ImageSelectorActivity) in the given theme colours; it answers with "data", the picked paths, after
 * compressing each picked image to a cache file when the builder asked for compression. */
package com.wq.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.yalantis.ucrop.UCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MediaChoseActivity extends ImageSelectorActivity {
    public static final String EXTRA_TOOLBAR_COLOR = "ToolbarColor";
    public static final String EXTRA_STATUSBAR_COLOR = "StatusBarColor";
    public static final String EXTRA_COMPRESS_FORMAT = "CompressFormat";
    public static final String EXTRA_COMPRESS_QUALITY = "CompressQuality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub has no toolbar, so the toolbar colour goes to the confirm button's background
        // instead; when the extra is missing, the default 0 makes the background transparent.
        confirmButton.setBackgroundColor(getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getIntent().getIntExtra(EXTRA_STATUSBAR_COLOR, 0));
        }
    }

    @Override
    protected void deliver(ArrayList<String> paths) {
        String format = getIntent().getStringExtra(EXTRA_COMPRESS_FORMAT);
        ArrayList<String> result = paths;
        if (format != null) {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.valueOf(format);
            int quality = getIntent().getIntExtra(EXTRA_COMPRESS_QUALITY, UCropActivity.DEFAULT_COMPRESS_QUALITY);
            result = new ArrayList<String>();
            for (int i = 0; i < paths.size(); i++) {
                File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i
                        + "." + compressFormat.name().toLowerCase());
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
                try {
                    OutputStream stream = new FileOutputStream(out);
                    bitmap.compress(compressFormat, quality, stream);
                    stream.close();
                } catch (IOException e) {
                    throw new RuntimeException("Cannot write " + out, e);
                }
                bitmap.recycle();
                result.add(out.getAbsolutePath());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("data", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
