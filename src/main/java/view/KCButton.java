/*
 * A Button whose constructors all load the first font named in Font.font from the assets fonts
 * folder and make the text 1.4 times the size it already had.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import utils.Font;

public class KCButton extends Button {

	public KCButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KCButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KCButton(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + Font.font[0]);
		setTypeface(typeface);
		// getTextSize is in pixels, so the new size is set in pixels too. For example, 20 px
		// becomes 28 px. XML sizes are scaled as well, because this runs after super.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 1.4f);
	}

}
