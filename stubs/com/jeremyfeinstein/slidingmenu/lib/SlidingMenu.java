/*
 * Stand-in for the SlidingMenu library, which no package registry serves: a small working sliding
 * menu. The menu (behind view) lies under the content (above view); toggle() opens the menu by
 * moving the content aside by its width less the behind offset, and closes it again. It has no
 * dragging, shadow or fade: the app opens the menu only by its button.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content; the only mode this stand-in has. */
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The content, shown above the menu. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu, shown behind the content when it is moved aside. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The right-hand menu: a LEFT menu never shows it. */
	public void setSecondaryMenu(View view) {
	}

	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
	}

	/** How much of the content stays in sight while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behind.setPadding(0, 0, offset, 0);
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setTouchModeBehind(int mode) {
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void toggle() {
		menuShowing = !menuShowing;
		behind.setVisibility(menuShowing ? VISIBLE : GONE);
		above.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
	}
}
