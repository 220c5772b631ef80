/*
 * Profile screen with four cards (rate, share, report, more apps), all handled in one shared
 * onClick that compares the clicked view with the stored card references. initializeControls must
 * run before attachListeners, because attachListeners dereferences the cards found there.
 */
package com.talnedor.christmas.emoji;

import android.support.v7.widget.CardView;
import android.view.View;

import com.talnedor.christmas.emoji.base.AdsLoadActivity;
import com.talnedor.christmas.emoji.utils.Utils;

public class ProfileActivity extends AdsLoadActivity {

    private CardView cvRate, cvShare, cvReport, cvMoreApps;

    @Override
    protected int getToolbarTitle() {
        return R.string.lbl_profile;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        // Shows the up arrow only when a support action bar was set up.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        cvRate = findViewById(R.id.cvRate);
        cvShare = findViewById(R.id.cvShare);
        cvReport = findViewById(R.id.cvReport);
        cvMoreApps = findViewById(R.id.cvMoreApps);
    }

    @Override
    protected void attachListeners() {
        cvRate.setOnClickListener(this);
        cvShare.setOnClickListener(this);
        cvReport.setOnClickListener(this);
        cvMoreApps.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The superclass sees the click first; the chain below matches by reference, so a view
        // that is none of the four cards is ignored.
        super.onClick(view);

        if (view == cvRate) {

            Utils.openRateUs(this);

        } else if (view == cvShare) {

            final String PACKAGE_NAME = getPackageName();
            // Share text is the string resource, a blank line, then the store listing link for
            // this app's own package name.
            String shareText = getString(R.string.share_text) + "\n\n"
                               + "https://play.google.com/store/apps/details?id="
                               + PACKAGE_NAME;
            Utils.shareTextUrl(ProfileActivity.this, shareText);

        } else if (view == cvReport) {

            String email = "support@mail.example";
            Utils.sendEmail(ProfileActivity.this, email);

        } else if (view == cvMoreApps) {

            String url = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";
            Utils.openWebsite(ProfileActivity.this, url);
        }
    }
}
