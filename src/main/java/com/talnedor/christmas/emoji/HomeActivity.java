/*
 * Main screen: builds a two-page tabbed pager, with one HomeFragment per page labeled from
 * CONTENT, and opens ProfileActivity from the toolbar menu. initializeControls sets up the pager
 * and the tabs, while attachListeners stays empty because neither needs extra listeners.
 */
package com.talnedor.christmas.emoji;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.talnedor.christmas.emoji.adapter.ViewPagerAdapter;
import com.talnedor.christmas.emoji.base.AdsLoadActivity;
import com.talnedor.christmas.emoji.fragment.AccordionTransformer;
import com.talnedor.christmas.emoji.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AdsLoadActivity {

    /**
     * Tab titles, kept in the same order as the fragments added in initializeControls; the adapter
     * receives both lists.
     */
    private String[] CONTENT = new String[]{"Birthday", "Christmas"};

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.app_name;
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    public void initializeControls() {
        // Set before calling the superclass, so the flag is already in place while the inherited
        // setup runs.
        shouldLoadFullScreen = true;
        super.initializeControls();
        TabLayout mTabLayout = findViewById(R.id.tabLayout);
        ViewPager mViewPager = findViewById(R.id.viewPager);

        List<Fragment> mFragments = new ArrayList<>();

        // The two fragments differ only in the int passed to their constructor.
        HomeFragment birthday = new HomeFragment(1);
        HomeFragment christmas = new HomeFragment(2);

        mFragments.add(0, birthday);
        mFragments.add(1, christmas);

        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), CONTENT, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(0);
        // The true argument makes ViewPager draw pages in reverse order while the transformer
        // animates them.
        mViewPager.setPageTransformer(true, new AccordionTransformer());

        // Fixed mode splits the width evenly between the two tabs instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Opens the profile screen and consumes the event; any other item goes to the
            // superclass.
            case R.id.action_profile:
                Intent mIntent = new Intent(this, ProfileActivity.class);
                startActivity(mIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
