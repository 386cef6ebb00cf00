/*
 * Same multipart upload as HttpMultipartPost, but the image arrives as an already decoded Bitmap.
 * That bitmap is shown in an IMGProgressDialog and PNG-encoded at full size. urlpic supplies only
 * the part's file name. The dialog's cancel callback sets isCancel, which doInBackground checks
 * between steps. Requests carry a custom user agent, and onPostExecute closes the dialog.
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

public class HttpMultipartPostProfile extends AsyncTask<HttpResponse, Integer, String> {
	
	private Activity ac;
	private DataSendImage obj;
	private CallBackService cb;
	
	private String msg = "Uploading Picture...";
	public long totalSize;	
	private boolean isCancel=false;
	private CallBackCancecl cancel;
	private String urlpic="";
	/**
	 * Must be non-null: onPreExecute shows it and doInBackground compresses it with no check.
	 */
	private Bitmap bmp;
	private IMGProgressDialog dialog ;

	public HttpMultipartPostProfile(Activity ac,DataSendImage obj,Bitmap bmp,String msg,CallBackCancecl cancel,CallBackService cb ){
		this.ac=ac;
		this.obj=obj;
		this.cb=cb;
		this.msg=msg;
		this.urlpic=obj.urlpic;
		this.cancel=cancel;
		this.bmp=bmp;
		
	}
	
	@Override
	protected void onPreExecute() {
				dialog=new IMGProgressDialog(ac, new CallBackCancecl() {									
					@Override
					public void OnCancel(Object obj) {
						// Only raises the flag; the dialog closes in onPostExecute once
						// doInBackground returns at its next check.
						isCancel=true;
						
					}
				});	
			dialog.setImageBitmap(bmp);
			dialog.show();
			
	}
	
	
	@Override
	public String doInBackground(HttpResponse... params) {
		
		
		if(isCancel){
			return "";
		}
		HttpClient httpClient = new DefaultHttpClient();		
		// Sets the User-Agent header sent with the upload request.
		HttpProtocolParams.setUserAgent(httpClient.getParams(), "MAYATEST");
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
							final int numByte=(int)num;
							final int total=(int)totalSize;
							final int percent=(numByte*100) /total;
								ac.runOnUiThread(new Runnable() {
								  @Override
								  public void run() {
								dialog.setProgress(numByte);
									Log.d("progess","transferred "+percent);
								  }
								});
						}
					});	
			if(isCancel){
				return "";
			}	
					
						
					  ByteArrayOutputStream bos = new ByteArrayOutputStream();
					    // Encoded at full size with no resize, so body length and progress maximum
					    // grow with the bitmap's pixel count.
					    bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
					    
						// urlpic only names the part; a null urlpic throws here and is reported
						// through cb.error.
						String filename=urlpic.substring(urlpic.lastIndexOf("/")+1,urlpic.length());
						FormBodyPart fbp = new FormBodyPart("image_user", new ByteArrayBody(bos.toByteArray(), "image/png",filename));
						System.gc();						
						multipartContent.addPart(fbp);
					   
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
					cb.error(e.getMessage());
				}
				
				//create multi parm						
				if(isCancel){
					return "";
				}
				multipartContent.addPart("cmd",  new StringBody("change_user_image"));
				multipartContent.addPart("data",new StringBody(data.toString()));
				
				totalSize = multipartContent.getContentLength();
				
				// Progress is in bytes, matching the raw counts the listener passes to
				// setProgress.
				dialog.setMaxProgress((int)totalSize);
				if(isCancel){
					return "";
				}
				httpPost.setEntity(multipartContent);			
				serverResponse =EntityUtils.toString(( httpClient.execute(httpPost, httpContext)).getEntity());
				
				Log.d("serverResponse",serverResponse);
				if(isCancel){
					return "";
				}
				cb.success(serverResponse);
							
		} catch (Exception e) {		
			e.printStackTrace();
			cb.error(e.getMessage());
			serverResponse = "error";
			
		} 
		return serverResponse;
	}
	
	/**
	 * Width argument first, unlike getResizedBitmap; filter true smooths the result. Example: 1000
	 * by 500 to 500 by 500 uses factors 0.5 and 1.0.
	 */
	public Bitmap resize(Bitmap bitmapOrg,int newWidth,int newHeight){
	
	    // calculate the scale
	    float scaleWidth = ((float) newWidth) / bitmapOrg.getWidth();
	    float scaleHeight = ((float) newHeight) / bitmapOrg.getHeight();

	// createa  matrix for the manipulation
	    Matrix matrix = new Matrix();
	// resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);

	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(),
	                              bitmapOrg.getHeight(), matrix, true); 
		return resizedBitmap; 
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {		
		// Only logs; the dialog is updated from the transfer listener instead.
		Log.d("progess","progress[0] "+progress[0]);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		try{
			dialog.dismiss();
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Height argument first; each axis is scaled to its target independently, without smoothing.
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
