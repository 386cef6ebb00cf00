/*
 * Applies one of four bundled typefaces from the assets fonts folder to a text view or an edit
 * text, chosen by an index into font, and then enlarges the text by 1.4. Any failure, such as an
 * index outside 0 to 3 or a missing asset, is swallowed silently.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

public class Font {

	//0 -> PSL-Omyim.ttf
	//1 -> PSL-OmyimBold.ttf
	//2 -> PSL-OmyimBoldItalic.ttf
	//3 -> PSL-OmyimItalic.ttf
	
	public static String[] font = { "PSL-Omyim.ttf" , "PSL-OmyimBold.ttf" , "PSL-OmyimBoldItalic.ttf" , "PSL-OmyimItalic.ttf" };
	
	public static void setFontTextView(Context context , TextView txt , int type){
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+font[type]);
			txt.setTypeface(typeface);
			
			// The size is multiplied from its current pixel value, so each call compounds. A 20px
			// view becomes 28px after one call and 39.2px after a second.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX ,  txt.getTextSize()*((float)1.4));
			
		} catch (Exception e) {
		}
		
		
	}

	public static void setFontEditText(Context context , EditText edt , int type){
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+font[type]);
			edt.setTypeface(typeface);
			
			edt.setTextSize(TypedValue.COMPLEX_UNIT_PX ,  edt.getTextSize()*((float)1.4));
			
		} catch (Exception e) {
		}
	}
}
