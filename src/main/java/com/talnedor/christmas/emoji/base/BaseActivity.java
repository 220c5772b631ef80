/*
 * Gives every screen one fixed build sequence in onCreate and a shared click handler that does
 * nothing.
 */
package com.talnedor.christmas.emoji.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Sets the screen's layout, then finds its views, then attaches their listeners.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int getLayoutResourceId();

    protected abstract void initializeControls();

    protected abstract void attachListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, so that the two steps after it can find views in it.
        setContentView(getLayoutResourceId());
        initializeControls();
        attachListeners();
    }

    @Override
    public void onClick(View view) {
        // No click is handled here; screens handle their own views after calling this.
    }
}
