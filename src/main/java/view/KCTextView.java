/*
 * A TextView whose constructors all load the first font named in Font.font from the assets fonts
 * folder and make the text 1.4 times its starting size.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import utils.Font;

public class KCTextView extends TextView {

	public KCTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KCTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KCTextView(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + Font.font[0]);
		setTypeface(typeface);
		// Because this runs after super, a size from XML is also scaled. For example, 10 px
		// becomes 14 px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 1.4f);
	}

}
