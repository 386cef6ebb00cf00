/*
 * An EditText whose constructors all set black text, load the first font named in Font.font from
 * the assets fonts folder and make the text 1.4 times its starting size.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import utils.Font;

public class KCEditText extends EditText {

	public KCEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KCEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KCEditText(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		setTextColor(Color.BLACK);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + Font.font[0]);
		setTypeface(typeface);
		// The size is read and written in pixels. For example, 30 px becomes 42 px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 1.4f);
	}
}
