/*
 * Launches the app's launcher activity under Robolectric while Screens keeps the local server up.
 * The screen is set to 360×640 dp at xhdpi, and native graphics mode lets the window be drawn to a
 * real image. The test prints the application and activity class names and every shown text, then
 * saves the window as a PNG.
 */
package com.gartatec;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: Robolectric, the app's host here, creates the Application and the
 * launcher activity from the manifest while the back-end stand-in runs on 127.0.0.1; prints what
 * the screen shows and writes it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends Screens {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        // FileOutputStream creates no parent folders, so the target folder must already exist.
        writePng(activity, png);
        System.out.println("Picture: " + png.getPath());
    }
}
