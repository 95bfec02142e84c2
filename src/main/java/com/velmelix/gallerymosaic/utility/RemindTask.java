/*
 * Turns a ViewPager into a slideshow: each timer tick moves to the next page and wraps back to the
 * first page after the last one.
 */
package com.velmelix.gallerymosaic.utility;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

public class RemindTask extends TimerTask {

    private int numberOfPages;
    private int page = 0;
    private ViewPager mViewPager;

    public RemindTask(int numberOfPages, ViewPager mViewPager) {
        this.numberOfPages = numberOfPages;
        this.mViewPager = mViewPager;
    }


    @Override
    public void run() {
    // The timer calls run on its own thread, so the page change is posted to the view's UI thread.
    mViewPager.post(new Runnable() {
        @Override
        public void run()
        {
            // Wrap around to the first page once past the last one
            if (page >= numberOfPages)
            {
                mViewPager.setCurrentItem(0);
                // Page 0 is shown on this tick, so the next tick shows 1; with 3 pages the order
                // is 0, 1, 2, 0, 1, 2.
                page = 1;
            }
            else
            {
                mViewPager.setCurrentItem(page++);
            }
        }
    });
}
}
