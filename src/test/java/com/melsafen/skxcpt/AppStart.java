package com.melsafen.skxcpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.melsafen.skxcpt.ui.activity.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The app's start here, with Robolectric as its host (README): the stand-in server and the launcher
 * activity; it signs in with the user given by -Dsignin=name:password (a seeded one by default) and
 * leaves pictures of both screens under target/. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        picture(login, "target/start.png");
        String[] user = System.getProperty("signin", "zhangwei:123456").split(":", 2);
        ((EditText) login.findViewById(R.id.et_username)).setText(user[0]);
        ((EditText) login.findViewById(R.id.et_password)).setText(user[1]);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent home = shadowOf(login).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName())
                .asSubclass(Activity.class), home).setup().get();
        settle(1000);
        picture(main, "target/home.png");
    }

    private static void picture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of " + activity.getClass().getSimpleName() + ": " + path);
    }
}
