package uploadimg;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MVKBitmap {
	/**
	 * Decodes at half size on each axis, so 4000x3000 becomes 2000x1500. It then rotates by the
	 * EXIF angle.
	 */
	public static Bitmap readBitmap(Uri selectedImage , Activity ac) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        AssetFileDescriptor fileDescriptor = null;
        try {
                fileDescriptor = ac.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        }finally{
                try{
                        bm = BitmapFactory.decodeFileDescriptor(
                                fileDescriptor.getFileDescriptor(), null, options);
                        fileDescriptor.close();                       
                }catch(IOException e){
                        e.printStackTrace();
                }
        }
        
        // FIX BITMAP DIRECTION
        int degree = exifToDegrees(selectedImage.getPath());
		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		
		Bitmap bmp1 = Bitmap.createScaledBitmap(bm, bm.getHeight(), bm.getWidth(), true);
		
		Bitmap bmp2 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), mtx, true);

		return bmp2;
	        
	        
	    }
	    
	    
	    /**
	     * Maps EXIF orientation to clockwise degrees. Flipped orientations, missing tags and read
	     * errors all give 0.
	     */
	    public static int exifToDegrees(String urlpic){
	        int rotate = 0;
	        ExifInterface exif;
			try {
				exif = new ExifInterface(urlpic);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		        
		        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
		            rotate = 90;
		        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
		            rotate = 180;
		        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
		            rotate = 270;
		        }
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        return rotate;
	    }
}
