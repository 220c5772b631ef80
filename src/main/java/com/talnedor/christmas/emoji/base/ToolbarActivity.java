/*
 * Base activity that installs the layout's toolbar as the support action bar and replaces the
 * built-in title with a custom TextView filled from getToolbarTitle. It also turns the up/home
 * item into back navigation.
 */
package com.talnedor.christmas.emoji.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.talnedor.christmas.emoji.R;

public abstract class ToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected ActionBar actionBar;
    protected TextView tvToolbarTitle;

    protected abstract int getToolbarTitle();

    @Override
    protected void initializeControls() {
        toolbar = findViewById(R.id.toolbar);

        // Without a toolbar in the layout, actionBar and tvToolbarTitle stay null and updateTitle
        // does nothing; a toolbar that is present must contain tvToolbarTitle.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }

            tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
            tvToolbarTitle.setText(getToolbarTitle());
        }
    }

    public void updateTitle(String title) {
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mMatch;

        if (item.getItemId() == android.R.id.home) {
            // Consumes the up arrow as a back press.
            super.onBackPressed();
            mMatch = true;

        } else {
            mMatch = super.onOptionsItemSelected(item);
        }

        return mMatch;
    }
}
