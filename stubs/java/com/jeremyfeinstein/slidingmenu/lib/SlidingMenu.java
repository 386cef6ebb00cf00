// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
// serves; written from this app's calls in fragment.MainFragment and the menu fragments only.
// A plain FrameLayout: the activity's content lies above, the menu behind it, and opening the menu
// slides the content aside, leaving the behind offset of it in view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	/** Swiping from the content's left margin opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Only toggle() opens the menu. */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private OnOpenListener openListener;
	private boolean menuShowing;
	private boolean dragging;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, behindParams);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the views the activity has set as its content into this view, and puts this view in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View v = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(v);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** The content casts a shadow of this width on the menu where views have elevation. */
	public void setShadowWidthRes(int resId) {
		if (Build.VERSION.SDK_INT >= 21) {
			above.setElevation(getResources().getDimensionPixelSize(resId));
		}
	}

	/** The width of content left in view while the menu is open; the menu fills the rest. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindParams.rightMargin = behindOffset;
		behind.requestLayout();
		place();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void toggle() {
		show(!menuShowing);
	}

	public void showContent() {
		show(false);
	}

	private void show(boolean menu) {
		boolean opening = menu && !menuShowing;
		menuShowing = menu;
		behind.setVisibility(menu ? View.VISIBLE : View.INVISIBLE);
		place();
		if (opening && openListener != null) {
			openListener.onOpen();
		}
	}

	private void place() {
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/** A touch on the content beside the open menu closes it; a swipe from the left margin opens it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canSwipeOpen());
	}

	private boolean canSwipeOpen() {
		return !menuShowing && touchModeAbove == TOUCHMODE_MARGIN && downX < behindOffset;
	}

	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = menuShowing && downX >= above.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || (canSwipeOpen() && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop());
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				toggle();
			}
			// fall through
		default:
			dragging = false;
		}
		return dragging;
	}
}
