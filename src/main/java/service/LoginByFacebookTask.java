/*
 * Sends one facebook login request from a background thread and reports the outcome to a
 * CallBackService. Showing and dismissing the dialog are posted to the UI thread through the small
 * Runnable classes beside it. onSuccess, onServerError with a parsed status, and onError run on
 * the worker itself. Only the two timeout paths call their callback from the UI thread, after the
 * dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Worker for login_facebook. It shows the dialog, sends the device details with facebook_id, then
 * dismisses and reports.
 */
class LoginByFacebookTask implements Runnable {
	private final Activity ac;
	private final String facebook_id;
	private final CallBackService cb;
	private final ProgressDialog progressDialog;

	LoginByFacebookTask(Activity ac, String facebook_id, CallBackService cb, ProgressDialog progressDialog) {
		this.ac = ac;
		this.facebook_id = facebook_id;
		this.cb = cb;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			String result;
			// Posted before the request, so it reaches the UI thread ahead of any dismiss queued
			// later in this run.
			this.ac.runOnUiThread(new LoginByFacebookShowProgress(this, this.progressDialog));
			List<NameValuePair> param = new ArrayList<>();
			JSONObject data = new JSONObject();
			// device_id and client_id both carry the getIMEI value.
			data.put("device_id", CallService.getIMEI(this.ac));
			data.put("device_name", CallService.getDeviceName());
			// device_model repeats the getDeviceName() value sent as device_name.
			data.put("device_model", CallService.getDeviceName());
			data.put("facebook_id", this.facebook_id);
			param.add(new BasicNameValuePair("cmd", "login_facebook"));
			param.add(new BasicNameValuePair("data", data.toString()));
			param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
			// Blocks until the reply arrives. A connect or socket timeout thrown here skips to its
			// own outer catch.
			result = HttpConnection.httpConnection("https://service.example/services_v2/", param);

			// A throw from onSuccess or onServerError is also caught here, so cb can then get
			// onError.
			try {
				JsonStatus json1 = new JsonStatus(result);
				this.ac.runOnUiThread(new LoginByFacebookDismiss(this, this.ac, this.progressDialog));
				// Only status 1 counts as success. cb runs on this worker thread.
				if(json1.status == 1) {
					this.cb.onSuccess(result);
				} else {
					this.cb.onServerError(json1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.ac.runOnUiThread(new LoginByFacebookDismissOnError(this, this.ac, this.progressDialog));
				// getMessage() may be null, which gives "Error apiSearch = null".
				this.cb.onError("Error apiSearch = " + e.getMessage());
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Both timeout catches must precede catch (Exception), or the compiler rejects them as
			// unreachable.
			this.ac.runOnUiThread(new LoginByFacebookTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new LoginByFacebookSocketTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (Exception e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new LoginByFacebookError(this, this.ac, this.progressDialog));
			// Reached by failures before any reply exists, such as building the JSON or the
			// connection itself.
			this.cb.onError("Error apiSearch = " + e.getMessage());
		}

	}
}
