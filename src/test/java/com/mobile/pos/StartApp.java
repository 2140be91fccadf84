/*
 * Runs the real launch path as a single test. It optionally saves the demo sign-in, resolves the
 * launcher activity from the manifest, starts it, and follows the first activity it starts. That
 * screen runs for three seconds, then its visible texts are printed and a rendered 1080x1920 PNG
 * is saved. The output is console text and the image file; there are no assertions beyond the
 * waits succeeding.
 */
package com.mobile.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the host launches the manifest's launcher activity, the splash runs, and the screen
 * it reaches is printed and saved to target/start.png. -Dstart.signedin=true starts with the demo account saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement on 127.0.0.1:" + backend.port());
        // The system property start.signedin set to true (case ignored) makes the run start with
        // the demo account saved.
        if (Boolean.getBoolean("start.signedin")) signIn();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher match; the test fails here if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Launched " + splash.getClass().getName());
        // Waits up to the helper's 15 seconds for the splash to start the next screen.
        Intent next = nextStarted(splash);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Idles the main looper for three seconds of wall-clock time, so that network replies can
        // fill the screen before it is read.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = screen.getWindow().getDecorView();
        System.out.println("Reached " + screen.getClass().getName());
        for (String text : texts(root)) System.out.println("  | " + text);
        // The decor view is measured and laid out here so it has a size to draw into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open. PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + png.getAbsolutePath());
    }
}
