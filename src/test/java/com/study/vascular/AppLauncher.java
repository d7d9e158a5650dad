/*
 * Drives MainActivity through its full lifecycle under Robolectric, then renders and prints what
 * is shown; HomeFragmentTest reuses settle. Native graphics mode draws real pixels, and the
 * 411×1600 dp qualifier gives the whole home screen room to lay out.
 */
package com.study.vascular;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.study.vascular.base.BasePresenter;
import com.study.vascular.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: builds MainActivity, waits for the background work, prints the home screen's visible texts
 * and writes target/home.png. Run with {@code mvn test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class AppLauncher {

    /**
     * Runs the background work and the main-thread callbacks it posts.
     */
    public static void settle() throws Exception {
        // Each round waits on an empty task sent to BasePresenter.EXECUTOR and then runs the
        // queued main-thread callbacks. Twelve rounds let callbacks that start further background
        // work finish too.
        for (int i = 0; i < 12; i++) {
            BasePresenter.EXECUTOR.submit(() -> { }).get();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        print(root, "window");
        // Sized from the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void print(View view, String name) {
        // Ids whose top byte is 0x7f belong to the app's own resources and have entry names; other
        // ids, such as framework ones, keep the parent's name.
        if (view.getId() >>> 24 == 0x7f) {
            name = view.getResources().getResourceEntryName(view.getId());
        }
        // Only visible, non-empty text views are printed, each labelled with its own name or that
        // of its nearest named ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), name);
            }
        }
    }
}
