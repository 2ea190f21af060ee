/*
 * Runs as a Robolectric JUnit test with native graphics. It builds ActivityMain through setup and
 * forces the decor view into a 480×800 layout. It then prints the action bar title and the text of
 * every shown, non-empty TextView. Finally it draws the view into an ARGB bitmap and writes it out
 * as a PNG.
 */
package com.gn.barcodemaster;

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
 * Starts the app under Robolectric: opens ActivityMain, prints the texts on its screen and saves a
 * picture of it as target/screen-main.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size because no real window measures the view here. Without
        // measure and layout the view would have no size to draw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream either way.
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen-main.png");
    }

    private static void printTexts(View view) {
        // Walks depth-first, each parent before its children. isShown skips views that are hidden
        // themselves or sit under a hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
