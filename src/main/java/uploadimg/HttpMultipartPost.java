/*
 * AsyncTask that uploads a user image plus a token as a multipart POST while a horizontal
 * ProgressDialog shows bytes sent. onPreExecute builds and shows the dialog on the UI thread.
 * doInBackground decodes the file at obj.urlpic at half size, scales it to 640 by 640, PNG-encodes
 * it, adds "cmd" and "data" text parts, uses the total length as the dialog maximum, then posts
 * and passes the body to cb.success. The isCancel flag, set by the dialog's cancel button, is
 * checked between steps, so a cancelled task returns an empty string; a request already passed to
 * execute is not interrupted. onPostExecute dismisses the dialog.
 */
package uploadimg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {
	
	private ProgressDialog pd;	
	private Activity ac;
	private DataSendImage obj;
	private CallBackService cb;
	
	private String msg = "Uploading Picture...";
	/**
	 * Assigned only after every part is added and before the entity is written, so the progress
	 * listener divides by the full body length.
	 */
	public long totalSize;	
	/**
	 * Set on the UI thread by the dialog's cancel button and polled by doInBackground between
	 * steps.
	 */
	private boolean isCancel=false;
	private CallBackCancecl cancel;
	/**
	 * Copied from obj in the constructor; an empty string means no image part is added.
	 */
	private String urlpic="";

	/**
	 * obj must be non-null, since its urlpic is read at once.
	 */
	public HttpMultipartPost(Activity ac,DataSendImage obj,String msg,CallBackCancecl cancel,CallBackService cb ){
		this.ac=ac;
		this.obj=obj;
		this.cb=cb;
		this.msg=msg;
		this.urlpic=obj.urlpic;
		this.cancel=cancel;

	}
	
	/**
	 * Can be called before onPreExecute, because pd is checked for null; exceptions from dismiss
	 * are caught and printed.
	 */
	public void dismissProgressDialog(){
		try{
			if(pd!=null){
				pd.dismiss();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
		pd=new ProgressDialog(ac); 
		pd.	setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	
		pd.setMessage(msg);
		// Back and outside touches cannot dismiss the dialog, so the negative button is the only
		// cancel path.
		pd.setCancelable(false);
		try{						
		pd.	setButton(DialogInterface.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				// Only makes later checks in doInBackground return early; the AsyncTask itself is
				// not cancelled, so onPostExecute still runs.
				isCancel=true;
				dismissProgressDialog();
				cancel.OnCancel(null);
			}
		});
		}catch(Exception e){e.printStackTrace();}
		try {
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public String doInBackground(HttpResponse... params) {
		if(isCancel){
			return "";
		}
		HttpClient httpClient = new DefaultHttpClient();		
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("https://upload.example/services_v2/");
		
		if(isCancel){
			return "";
		}
		
		String serverResponse;
		try {
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
					new CustomMultiPartEntity.ProgressListener() {
						public void transferred(long num) {
							// Example: with totalSize 50000 and 25000 bytes sent, percent is
							// 2500000 / 50000 = 50.
							final int numByte=(int)num;
							final int total=(int)totalSize;
							final int percent=(numByte*100) /total;
								// The listener fires on the thread writing the entity, so dialog
								// updates are posted to the UI thread.
								ac.runOnUiThread(new Runnable() {
								  @Override
								  public void run() {
									 // The bar is driven by raw bytes, matching setMax(totalSize);
									 // percent is only logged.
									 pd.setProgress(numByte);
									 Log.d("progess","transferred "+percent);
								  }
								});
						}
					});	
			if(isCancel){
				return "";
			}
			
				
					
						BitmapFactory.Options opts = new BitmapFactory.Options();
					    // Halves each dimension, so a 4000 by 3000 file decodes to 2000 by 1500, a
					    // quarter of the pixels.
					    opts.inSampleSize = 2; // decode at half size
					    
					    if(!urlpic.equals("")){
							// decodeFile returns null for an unreadable file; getResizedBitmap
							// then throws, and the outer catch reports it through cb.error.
							Bitmap bp=(BitmapFactory.decodeFile(urlpic,opts));
							int max=640;
							// Forced to exactly 640 by 640 whatever the aspect ratio.
							bp=this.getResizedBitmap(bp, max, max);						
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// PNG is lossless, so the quality value 90 has no effect.
							bp.compress(Bitmap.CompressFormat.PNG, 90, bos);
											
							// Text after the last slash, so "/sdcard/a/b.png" gives "b.png"; with
							// no slash lastIndexOf is -1 and the whole path is used.
							String filename=urlpic.substring(urlpic.lastIndexOf("/")+1,urlpic.length());
							FormBodyPart fbp = new FormBodyPart("image_user", new ByteArrayBody(bos.toByteArray(), "image/png",filename));
							System.gc();						
							multipartContent.addPart(fbp);
					    }
						if(isCancel){
							return "";
						}
						System.gc();
				if(isCancel){
					return "";
				}
				JSONObject  data=new JSONObject ();
				JSONObject sub_data = new JSONObject();
				try {
					data.put("token_id", obj.token_id);										
				} catch (JSONException e) {
					e.printStackTrace();
					// The error is reported but the upload goes on, with "data" lacking the token.
					cb.error(e.getMessage());
				}
				
				//create multi parm						
				if(isCancel){
					return "";
				}
				multipartContent.addPart("cmd",  new StringBody("change_user_image"));
				multipartContent.addPart("data",new StringBody(data.toString()));
				
				// Must come after the last addPart so the length covers the whole body.
				totalSize = multipartContent.getContentLength();
				
				pd.setMax((int)totalSize);
				if(isCancel){
					return "";
				}
				httpPost.setEntity(multipartContent);			
				// execute writes the entity, which drives the progress listener; the response body
				// is then read fully into a string.
				serverResponse =EntityUtils.toString(( httpClient.execute(httpPost, httpContext)).getEntity());
				
				Log.d("serverResponse",serverResponse);
				if(isCancel){
					return "";
				}
				// Called on the background thread, so a callback that touches views must post to
				// the UI thread itself.
				cb.success(serverResponse);
							
		} catch (Exception e) {		
			e.printStackTrace();
			cb.error(e.getMessage());
			// onPostExecute ignores this value; callers learn of failure only through cb.error.
			serverResponse = "error";
			
		} 
		return serverResponse;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {		
		pd.setProgress(progress[0]);	
		Log.d("progess","progress[0] "+progress[0]);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		try{
		pd.dismiss();
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Scales each axis on its own, height argument first; 2000 by 1500 to 640 by 640 uses factors
	 * 0.32 and about 0.427, and filter false means no smoothing.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}

}
