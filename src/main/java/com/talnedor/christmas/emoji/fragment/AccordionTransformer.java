/*
 * A pager transformer that sets only each page's horizontal pivot and scale from its scroll
 * position.
 */
package com.talnedor.christmas.emoji.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Folds pages like an accordion: while a page scrolls away its width shrinks toward the edge that
 * it leaves by, and the incoming page unfolds from the other edge.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is -1 for the page just left of the screen, 0 on it and 1 just right of it.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        // At -0.25 the page pivots on its left edge at 0 and scales to 0.75; at 0.5 it pivots on
        // its right edge and scales to 0.5.
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
