package uploadimg;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MVKBitmap {
	/**
	 * Decodes at half size on each axis, so 4000x3000 becomes 2000x1500. It then rotates by the
	 * EXIF angle. Returns null when the URI cannot be opened or decoded.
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
                }catch(Exception e){
                        e.printStackTrace();
                }
        }
        // Nothing was read, for example because the URI could not be opened.
        if(bm==null){
                return null;
        }
        
        // FIX BITMAP DIRECTION
        // A content URI's path is no file, so the media store gives the path of the file behind it.
        String path = selectedImage.getPath();
        try {
                Cursor cursor = ac.getContentResolver().query(selectedImage, new String[] { MediaColumns.DATA }, null, null, null);
                if (cursor != null) {
                        if (cursor.moveToFirst() && cursor.getString(0) != null) {
                                path = cursor.getString(0);
                        }
                        cursor.close();
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
        int degree = exifToDegrees(path);
		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		
		Bitmap bmp1 = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), true);
		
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
