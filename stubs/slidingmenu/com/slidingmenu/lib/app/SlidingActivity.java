package com.slidingmenu.lib.app;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity: the behind view goes into a SlidingMenu laid
 * over the content, so findViewById finds its views as well.
 */
public class SlidingActivity extends SherlockActivity {

	private SlidingMenu slidingMenu;

	public void setBehindContentView(int layoutResID) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.addView(getLayoutInflater().inflate(layoutResID, slidingMenu, false), 0,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addContentView(slidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
