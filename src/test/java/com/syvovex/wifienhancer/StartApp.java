/*
 * Drives the app's launch path in a single test. start() passes a Wi-Fi setting to Host, resolves
 * the package's launch intent, starts it, and swaps to the follow-on activity when the first one
 * is already finishing. It then prints every visible text by walking the window's view tree with
 * print, and only afterwards lays the tree out at the display size to draw it into a PNG.
 */
package com.syvovex.wifienhancer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, its host, on Wi-Fi. It launches the manifest's launcher
 * activity, follows the activity it opens, prints the texts on the screen and saves
 * target/screen.png. Run it with mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.wifi(-65);
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity activity = Host.start(launch);
        System.out.println("started " + activity.getClass().getSimpleName());
        // A launcher activity that finishes itself at once has handed off, so the printout and the
        // screenshot use the activity Host.follow returns instead.
        if (activity.isFinishing()) {
            activity = Host.follow(activity);
            System.out.println("then " + activity.getClass().getSimpleName());
        }
        Host.idle(3000);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out with EXACTLY specs at the display size gives the decor view the
        // same bounds as the bitmap below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root when
        // Maven runs the test.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so texts inside a hidden parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels print too, and only
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
