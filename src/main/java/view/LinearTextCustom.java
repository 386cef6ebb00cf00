/*
 * Lays out two text views from KCTextView side by side in a horizontal row, separated by a 20 px
 * spacer. Their text is set through setText1 and setText2, or through the views returned by the
 * getters. Every constructor calls init, so both text views exist before any setter can run.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinearTextCustom extends LinearLayout {

	public void setText1(String text) {
		txt1.setText(text);
	}

	public void setText2(String text) {
		txt2.setText(text);
	}

	private KCTextView txt1;
	private KCTextView txt2;

	private void init() {
		setOrientation(HORIZONTAL);

		txt1 = new KCTextView(getContext());
		txt2 = new KCTextView(getContext());

		View v = new View(getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The spacer width is 20 raw pixels, not density-independent units.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(20,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// txt1 and txt2 share this one params object, so changing it affects both. With
		// MATCH_PARENT and equal weights they split the width left after the spacer evenly. For
		// example, a 420 px row gives each 200 px.
		lp.weight = 1f;
		txt1.setLayoutParams(lp);
		txt2.setLayoutParams(lp);
		txt1.setGravity(Gravity.LEFT);
		txt2.setGravity(Gravity.LEFT);

		v.setLayoutParams(lp2);

		// Child order is txt1, then the spacer, then txt2.
		addView(txt1);
		addView(v);
		addView(txt2);
	}

	public TextView getTextView1() {
		return txt1;
	}

	public TextView getTextView2() {
		return txt2;
	}

	public LinearTextCustom(Context context) {
		super(context);

		init();
	}

	public LinearTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	@SuppressLint("NewApi")
	public LinearTextCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

}
