/*
 * Walks the app under Robolectric from its launcher intent through up to five screens. Each
 * activity's next started intent becomes the next screen, and each screen's drawing and visible
 * texts are saved. main runs the inner test through JUnitCore. The test points RestHelper at a
 * fresh FrontServer through a system property before any activity is built, and stops the server
 * after the walk.
 */
package com.dz.everyone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.server.FrontServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app as Android would, under Robolectric: the replacement server on 127.0.0.1, the
 * manifest's launcher activity, then each activity it starts; writes a PNG and the texts of each
 * screen to target/screens/.
 */
public class StartApp {

    public static void main(String[] args) {
        // Runs the inner class through JUnit so it can start as a plain program; exit status 1 on
        // any failure lets scripts detect it.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            // Port 0 leaves the port choice to the server; baseUrl then reports the port in use.
            FrontServer server = new FrontServer().start(0);
            // Set before the first activity is built, so its requests reach this server.
            System.setProperty(RestHelper.BASE_URL_PROPERTY, server.baseUrl());
            File dir = new File("target/screens");
            dir.mkdirs();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Stops after five screens, or once an activity starts nothing and
            // getNextStartedActivity has returned null.
            for (int i = 1; intent != null && i <= 5; i++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Waits for the screen to start another activity: up to 60 rounds of 50 ms sleep
                // plus 100 ms of looper time, leaving early once one is queued.
                for (int t = 0; t < 60 && shadowOf(activity).peekNextStartedActivity() == null; t++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                // Numbered by step, for example 2-HomeActivity for the second screen.
                String name = i + "-" + activity.getClass().getSimpleName();
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
                     PrintWriter texts = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    texts(root, texts);
                }
                System.out.println("screen " + name + " -> " + new File(dir, name + ".png").getAbsolutePath());
                // Takes the queued intent, whereas peek above leaves it, so the next round builds
                // that activity.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            server.stop();
        }

        /**
         * Depth-first, in child order, writes each visible non-empty TextView. A view that is not
         * visible skips its whole subtree, because its children are never checked.
         */
        private static void texts(View view, PrintWriter out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
