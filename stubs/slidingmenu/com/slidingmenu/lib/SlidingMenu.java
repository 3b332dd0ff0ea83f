package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library (no registry serves it): the menu lies over the left of the
 * screen, leaving the behind offset of the content visible, with a shadow at its right edge.
 * toggle() opens and closes it; dragging is not modelled.
 */
public class SlidingMenu extends LinearLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final View shadow;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void setBehindOffset(int offset) {
		setPadding(0, 0, offset, 0);
	}

	public void setBehindOffsetRes(int resID) {
		setBehindOffset(getResources().getDimensionPixelSize(resID));
	}

	public void setShadowDrawable(int resID) {
		shadow.setBackgroundResource(resID);
	}

	public void setShadowWidthRes(int resID) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resID);
		shadow.requestLayout();
	}

	public void setMode(int mode) {}

	public void setBehindScrollScale(float scale) {}

	public void setTouchModeAbove(int mode) {}
}
