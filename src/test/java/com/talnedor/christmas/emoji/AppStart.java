/*
 * A manual run rather than a check: it asserts nothing and only prints what it finds.
 */
package com.talnedor.christmas.emoji;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import imagehost.ImageHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (not part of the test run): builds AppController and
 * the manifest's launcher activity with the image-host stand-in serving the folder given as
 * -Dimages, lets the images load and prints what the home screen shows.
 * mvn -B test -Dtest=AppStart -Dimages=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        // When -Dimages is not given, this serves a folder named images in the working directory,
        // as it stands, unlike hostImage, which writes the files itself.
        new ImageHost(new File(System.getProperty("images", "images"))).setAsProxy();
        HomeActivity home = (HomeActivity) startApp();
        // A fixed five seconds of sleeping and idling rather than waiting on a condition, because
        // how many images arrive in that time is what gets reported.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Title: " + ((TextView) home.findViewById(R.id.tvToolbarTitle)).getText());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Takes the fragment manager's list to hold the pages in tab order, with nothing else
            // before them.
            Fragment page = home.getSupportFragmentManager().getFragments().get(i);
            RecyclerView grid = page.getView().findViewById(R.id.rvItemList);
            int shown = 0;
            // Counts only the cells laid out now; an ImageView that has a drawable counts as
            // loaded.
            for (int child = 0; child < grid.getChildCount(); child++) {
                ImageView image = grid.getChildAt(child).findViewById(R.id.ivImage);
                shown += image.getDrawable() != null ? 1 : 0;
            }
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ": " + grid.getAdapter().getItemCount()
                    + " emoji, " + shown + " of the " + grid.getChildCount() + " on screen loaded");
        }
    }
}
