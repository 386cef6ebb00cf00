/*
 * Uploads a bitmap as PNG bytes in a multipart POST, together with a command field and a JSON data
 * field, while a progress dialog shows the image and the bytes sent. onPreExecute builds and shows
 * the dialog on the UI thread. The dialog's cancel callback only sets isCancel. doInBackground
 * checks that flag between steps and returns "" once it is set, so a cancel cannot stop a request
 * that is already running. The progress listener divides by totalSize, which is filled in only
 * after every part is added, and it posts dialog updates to the UI thread. Results reach the
 * CallBackService from the background thread, and onPostExecute only dismisses the dialog.
 */
package uploadimg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import view.IMGProgressDialog;

public class HttpMultipartPostSlip  extends AsyncTask<HttpResponse, Integer, String> {
	private IMGProgressDialog dialog;
	
	private CallBackService cb;
	private DataSendImage obj;
	private Activity ac;
	
	// Global :
	public long totalSize;
	private String msg = "Uploading Picture...";
	private CallBackCancecl cancel;
	/**
	 * Set by the dialog's cancel callback on the UI thread and polled by doInBackground. Once it
	 * is true, the next check returns "" and sends no success callback.
	 */
	private boolean isCancel = false;
	
	private Bitmap bmp;
	/**
	 * Taken from obj.urlpic. Only its last path segment is used, as the file name of the uploaded
	 * part.
	 */
	private String urlpic = "";
	
	/**
	 * The constructor only stores references. Nothing is shown or sent until the task is executed.
	 */
	public HttpMultipartPostSlip(Activity ac, DataSendImage obj, Bitmap bmp , String msg, CallBackCancecl cancel , CallBackService cb) {
		this.ac = ac;
		this.obj = obj;
		this.cb = cb;
		this.msg = msg;
		this.urlpic = obj.urlpic;
		this.cancel = cancel;
		this.bmp = bmp;
		
	}
	
	@Override
	protected void onPreExecute() {
		
		dialog = new IMGProgressDialog(ac, new CallBackCancecl(){
			@Override
			public void OnCancel(Object obj) {
				
				isCancel = true;
			}
		});
		
		dialog.setImageBitmap(bmp);
		
		dialog.show();

	}
	
	@Override
	public String doInBackground(HttpResponse... params) {
		if (isCancel) {
			return "";
		}
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpProtocolParams.setUserAgent(httpClient.getParams(), "MAYATEST");
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("https://uploads.example/services_v2/");
		
		if (isCancel) {
			return "";
		}
		
		String serverResponse = null;

		try {
			
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {					
					final int numByte = (int) num;
					int total = (int)totalSize;
					// Computes the percentage for the log only. For example, with totalSize 200000
					// and 50000 bytes sent, this gives 5000000 / 200000 = 25.
					final int percent = (numByte * 100) / total;
					ac.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							// The dialog's maximum is set to the byte total, so the raw byte count
							// is passed here, not the percentage.
							dialog.setProgress(numByte);
							Log.d("progess", "transferred "+percent);
						}
					});
				}
			});
			
			if (isCancel) {
				return "";
			}
			
			// Slip image is sent as PNG bytes
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
            bmp.compress(Bitmap.CompressFormat.PNG, 100 , bos);
            
            // "/sdcard/slip/a1.png" gives "a1.png". With no slash, lastIndexOf returns -1 and the
            // whole string is kept.
            String filename = urlpic.substring(urlpic.lastIndexOf("/")+1, urlpic.length());
            FormBodyPart fbp = new FormBodyPart("image_slip", new ByteArrayBody(bos.toByteArray() , "image/png", filename));
    		System.gc();
    		
			multipartContent.addPart(fbp);
			
			
			if (isCancel) {
				return "";
			}
			
			System.gc();

			if (isCancel) {
				return "";
			}
			
			JSONObject data = new JSONObject();
			JSONObject rObj = new JSONObject();
			try {
				data.put("token_id", obj.token_id);
				data.put("booking_id", obj.booking_id);

				
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON failure is reported through cb.error but does not stop the upload. The
				// request goes on with whatever keys were already put.
				cb.error(e.getMessage());
			}
			
			if (isCancel) {
				return "";
			}
			
			multipartContent.addPart("cmd" , new StringBody("submit_slip_booking"));
			multipartContent.addPart("data" , new StringBody(data.toString()));
			
			
			// The length is read after all three parts are added, so it covers the whole body that
			// the listener counts against.
			totalSize = multipartContent.getContentLength();
			dialog.setMaxProgress((int)totalSize);
			
			if (isCancel) {
				return "";
			}
			
			httpPost.setEntity(multipartContent);
	
			// execute blocks this worker thread until the server answers. A cancel during this
			// call is only noticed at the next check, after the response is read.
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
			
			Log.d("serverResponse", serverResponse);
				
			// A cancel that arrives after the response has been read still suppresses cb.success,
			// and the task result becomes "".
			if (isCancel) {
				return "";
			}
			
			cb.success(serverResponse);
			

		} catch (Exception e) {
			e.printStackTrace();
			cb.error(e.getMessage());
			// On any exception the caller gets cb.error with the message, and the task result
			// becomes the literal "error".
			serverResponse = "error";
		}
		
		return serverResponse;

	}

	
	
	/**
	 * Scales to exactly newWidth by newHeight, ignoring the aspect ratio, with bilinear filtering.
	 * For example, 800x600 to 400x400 uses factors 0.5 and about 0.667.
	 */
	public Bitmap resize(Bitmap bitmapOrg , int newWidth , int newHeight){
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
		height, matrix, true);
		
		return resizedBitmap;
	    
	    
    }

	@Override
	protected void onProgressUpdate(Integer... progress) {
		Log.d("progess", "progress[0] "+progress[0]);
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Uses the same scaling as resize, but the arguments come height first and filtering is off,
	 * so edges stay unsmoothed.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}
	
}
