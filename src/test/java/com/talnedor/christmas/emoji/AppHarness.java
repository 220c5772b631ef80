/*
 * Base for the Robolectric tests. It launches the app from the package's launch intent, serves
 * test PNGs from a temporary folder through ImageHost, and drives the main looper so that work the
 * image loader's threads and the dialogs post back to it gets run. Images must be hosted before
 * the app fetches them, and the image loader is destroyed after every test.
 */
package com.talnedor.christmas.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import imagehost.ImageHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, from the manifest's launcher entry, with the image-host
 * stand-in serving a folder that the tests put PNGs in.
 */
public abstract class AppHarness {

    static final String BIRTHDAY = "Emoji_Applications/Birthday_Christmas_Emoji/Birthday_Emoticons/";
    static final String CHRISTMAS = "Emoji_Applications/Birthday_Christmas_Emoji/Christmas_Emoticons/";

    /**
     * Created on first use and shared by every test in the JVM, so the host starts once and files
     * hosted by earlier tests stay in the folder.
     */
    private static File images;

    /**
     * Writes a solid PNG of the given size at path under the image host's folder, starting the
     * host and pointing the JVM's HTTP proxy at it the first time.
     */
    static void hostImage(String path, int size) throws IOException {
        if (images == null) {
            images = Files.createTempDirectory("images").toFile();
            new ImageHost(images).setAsProxy();
        }
        File file = new File(images, path);
        // A path can contain folders, as the BIRTHDAY and CHRISTMAS prefixes do, so those folders
        // are created first.
        file.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image is all black, so only its size tells hosted images apart; the
        // tests check widths such as 8, 10 or 12.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", file);
    }

    static Activity startApp() throws ClassNotFoundException {
        return launchApp().get();
    }

    /** Starts the launcher activity and gives its controller, which can recreate it as a rotation does. */
    static ActivityController<? extends Activity> launchApp() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest, so the tests never name it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through creation to a resumed, visible state.
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /**
     * Runs the main looper until done holds, as the image loader's threads post back to it.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten seconds in all, idling every 20 ms; done is checked once more after the loop, so a
        // success at the last moment still passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Presses a dialog button and runs the click, which the dialog posts to the main looper. */
    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        // Without this idle, the click listener would not yet have run when the caller checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyImageLoader() {
        // The loader is one per process and would outlive this test's application.
        ImageLoader.getInstance().destroy();
    }
}
