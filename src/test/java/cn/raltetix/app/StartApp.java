package cn.raltetix.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric against the stand-in server, prints what the
 * main screen shows and writes target/main-screen.png. Not a test: run it with
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class StartApp {

    /**
     * The tall w360dp-h1600dp screen lets the screenshot hold more of the main list.
     */
    @Test
    public void start() throws Exception {
        Activity main = AppRun.launch();
        // The condition is never true, so the app runs for the full 5 s and data and images can
        // arrive.
        AppRun.idleUntil(() -> false, 5000);
        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getName());
        for (String text : AppRun.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // Math.max keeps each side at least 1, since createBitmap rejects a zero width or height,
        // e.g. before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
