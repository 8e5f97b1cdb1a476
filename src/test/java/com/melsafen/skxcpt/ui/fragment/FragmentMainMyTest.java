package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.home;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

public class FragmentMainMyTest extends ServerTest {

    @Test
    public void theAvatarAsksForTheCameraOpensThePickerAndShowsThePickedPhoto() throws Exception {
        ActivityMain main = home("zhangwei", "123456");
        ((ViewGroup) main.findViewById(R.id.tl_Layout)).getChildAt(1).performClick();
        final ImageView avatar = (ImageView) main.findViewById(R.id.iv_photo);

        // First tap: the camera permission is asked for; the user grants it and the picker opens.
        avatar.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.wq.photo.MediaChoseActivity", pick.intent.getComponent().getClassName());
        assertEquals(10607, pick.requestCode);

        // The picker answers with the picked file, as the framework hands a result back.
        final int colour = 0xFF0000FF;
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, colour);
        File photo = File.createTempFile("picked", ".png");
        photo.deleteOnExit();
        ImageIO.write(image, "png", photo);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = avatar.getDrawable();
                if (!(d instanceof BitmapDrawable)) return false;
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                return b.getWidth() == 40 && b.getHeight() == 30 && b.getPixel(20, 15) == colour;
            }
        });
    }
}
