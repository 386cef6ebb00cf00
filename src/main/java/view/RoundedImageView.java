package view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class RoundedImageView {

	/**
	 * Scales the bitmap to a square twice the radius wide and keeps only the circle inside it. A
	 * radius of 0, as from a view not yet laid out, keeps the bitmap's shorter side.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
		int size = radius > 0 ? 2 * radius : Math.min(bmp.getWidth(), bmp.getHeight());
		Bitmap sbmp = Bitmap.createScaledBitmap(bmp, size, size, false);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, 0, 0, paint);
		return output;
	}
}
