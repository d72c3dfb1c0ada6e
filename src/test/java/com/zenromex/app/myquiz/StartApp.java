/*
 * Renders the app's first screen to a PNG and lists its visible texts, from one JUnit method run
 * under Robolectric with native graphics so that drawing produces real pixels. The method prepares
 * the host, builds MainActivity and polls until the category list has its adapter. It then draws
 * the decor view into a bitmap and walks the view tree depth-first.
 */
package com.zenromex.app.myquiz;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command's launcher, not part of the test run: it does the host's part only. It starts
 * the quiz server stand-in, launches MainActivity, waits for the categories, writes
 * target/main-screen.png and prints the texts shown. The server stops when the JVM exits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHost.setUp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestHost.waitFor(() -> activity.recyclerView.getAdapter() != null);
        // Drains work posted while the adapter was being set, such as row binding, so that the
        // drawn screen includes the rows.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown excludes views hidden themselves or through an ancestor, and empty texts are
        // skipped, so only what a user would see is printed, in tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
