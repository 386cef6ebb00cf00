/*
 * Sends one "send_csi" request carrying an opinion, title, callback number, rating and branch
 * details, and reports the outcome to a CallBackService. The run starts by posting
 * SendCsiShowProgress. It then packs the constructor values into a JSON data object and posts cmd,
 * data and client_id through HttpConnection. A reply that parses as a JsonStatus posts
 * SendCsiDismiss and goes to onSuccess when its status is 1, and to onServerError otherwise.
 * Connect and socket timeouts post SendCsiTimeout or SendCsiSocketTimeout, which close the dialog
 * and report "timeout" on the UI thread. Any other exception posts a dismiss runnable and calls
 * onError.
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

class SendCsiTask implements Runnable {
	private final Activity ac;
	private final String token_id;
	private final String opinion;
	private final String title;
	private final String title_id;
	private final String callback_tel;
	private final int rating;
	private final String branch_name;
	private final String branch_id;
	private final CallBackService cb;
	/**
	 * The same dialog instance is given to every runnable posted from run(), so the one that
	 * closes it matches the one that was shown.
	 */
	private final ProgressDialog progressDialog;

	SendCsiTask(Activity ac, String token_id, String opinion, String title, String title_id, String callback_tel, int rating, String branch_name, String branch_id, CallBackService cb, ProgressDialog progressDialog) {
		this.ac = ac;
		this.token_id = token_id;
		this.opinion = opinion;
		this.title = title;
		this.title_id = title_id;
		this.callback_tel = callback_tel;
		this.rating = rating;
		this.branch_name = branch_name;
		this.branch_id = branch_id;
		this.cb = cb;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			String result;
			// Posted because dialogs must be shown from the UI thread; the request below does not
			// wait for the dialog to appear.
			this.ac.runOnUiThread(new SendCsiShowProgress(this, this.progressDialog));
			List<NameValuePair> param = new ArrayList<>();
			JSONObject data = new JSONObject();
			data.put("token_id", this.token_id);
			data.put("opinion", this.opinion);
			data.put("title", this.title);
			data.put("title_id", this.title_id);
			data.put("callback_tel", this.callback_tel);
			// rating is an int, so it is stored as a JSON number: 4 becomes "rating":4, while the
			// string fields become JSON strings. A null string is left out of data altogether.
			data.put("rating", this.rating);
			data.put("branch_name", this.branch_name);
			data.put("branch_id", this.branch_id);
			param.add(new BasicNameValuePair("cmd", "send_csi"));
			param.add(new BasicNameValuePair("data", data.toString()));
			param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
			result = HttpConnection.httpConnection("https://service.example/services_v2/", param);

			try {
				JsonStatus json1 = new JsonStatus(result);
				this.ac.runOnUiThread(new SendCsiDismiss(this, this.ac, this.progressDialog));
				// Only status 1 is a success. Any other value, such as 0, passes the parsed
				// JsonStatus to onServerError.
				if(json1.status == 1) {
					this.cb.onSuccess(result);
				} else {
					this.cb.onServerError(json1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.ac.runOnUiThread(new SendCsiDismissOnError(this, this.ac, this.progressDialog));
				this.cb.onError("Error apiSendCSI = " + e.getMessage());
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// The timeout paths call no callback directly; the posted runnable closes the dialog
			// and reports "timeout" on the UI thread.
			this.ac.runOnUiThread(new SendCsiTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new SendCsiSocketTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (Exception e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new SendCsiError(this, this.ac, this.progressDialog));
			this.cb.onError("Error apiSendCSI = " + e.getMessage());
		}

	}
}
