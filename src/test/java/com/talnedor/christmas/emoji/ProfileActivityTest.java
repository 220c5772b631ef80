/*
 * Checks the profile screen: reaching it from the home menu, its title, the up arrow that finishes
 * it, the intent each card starts, and updateTitle. Every test goes through the home screen's menu
 * and builds the profile from the intent that the menu started.
 */
package com.talnedor.christmas.emoji;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends AppHarness {

    /**
     * The web store link for this package, which the share text must end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.talnedor.christmas.emoji";

    /** Opens the profile from the home screen's menu, as a user does. */
    private static ProfileActivity openProfile() throws Exception {
        HomeActivity home = (HomeActivity) startApp();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_profile));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the profile is built from the recorded one.
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void menuOpensProfileAndUpArrowClosesIt() throws Exception {
        ProfileActivity profile = openProfile();
        TextView title = profile.findViewById(R.id.tvToolbarTitle);
        assertEquals("Profile", title.getText().toString());
        // A bitwise check, because other display flags may be set as well.
        assertTrue((profile.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        // The up arrow is found among the toolbar's children by type, and every ImageButton child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // isFinishing shows that the click called finish.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void eachCardStartsItsIntent() throws Exception {
        ProfileActivity profile = openProfile();

        Intent rate = clickCard(profile, R.id.cvRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store app's link comes first; its web fallback is not exercised here.
        assertEquals("market://details?id=com.talnedor.christmas.emoji", rate.getDataString());

        Intent chooser = clickCard(profile, R.id.cvShare);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text is the share_text string, a blank line, then the web store link.
        assertEquals(profile.getString(R.string.share_text) + "\n\n" + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent report = clickCard(profile, R.id.cvReport);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("mailto:support@mail.example", report.getDataString());

        Intent moreApps = clickCard(profile, R.id.cvMoreApps);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en", moreApps.getDataString());
    }

    private static Intent clickCard(ProfileActivity profile, int id) {
        profile.findViewById(id).performClick();
        // Each click is read back at once, so every card must start its intent straight away;
        // reading it also takes it off the queue, leaving the next card's intent to be read next.
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void updateTitleSetsToolbarTitle() throws Exception {
        ProfileActivity profile = openProfile();
        profile.updateTitle("Emoji");
        TextView title = profile.findViewById(R.id.tvToolbarTitle);
        assertEquals("Emoji", title.getText().toString());
    }
}
