/*
 * Launches the app, waits for the more-apps grid and checks the splash screen's starting
 * visibilities. It then draws the whole window into a bitmap and writes it to target/start.png.
 */
package com.cyvonix.triviaquizzes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start, as the README runs it: the launcher screen, settled, saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsTheSplashScreen() throws Exception {
        Activity splash = AppHost.launch();
        // Waiting for the grid keeps the saved picture from catching the screen before the feed
        // icons appear.
        AppHost.settle(() -> splash.findViewById(R.id.moreappsview).getVisibility() == View.VISIBLE);

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ratebtn).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());

        View screen = splash.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw paint
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is saved as " + png);
    }
}
