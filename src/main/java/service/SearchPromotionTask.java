/*
 * Runs one promotion search and reports the result to a CallBackService while a progress dialog is
 * shown. run() posts a show runnable, then sends cmd "search_promotion", the JSON data built from
 * the constructor values, and a client_id through HttpConnection. A reply that parses as a
 * JsonStatus posts a dismiss runnable and goes to onSuccess when its status is 1, and to
 * onServerError otherwise. Parse failures and other exceptions post a dismiss runnable and call
 * onError. Connect and socket timeouts post their own runnables, which carry the callback.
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

class SearchPromotionTask implements Runnable {
	private final Activity ac;
	private final String token_id;
	private final String search_text;
	private final int start_limit;
	private final int num_limit;
	private final CallBackService cb;
	/**
	 * The same dialog instance is handed to every runnable posted below, so showing it and closing
	 * it act on one dialog.
	 */
	private final ProgressDialog progressDialog;

	SearchPromotionTask(Activity ac, String token_id, String search_text, int start_limit, int num_limit, CallBackService cb, ProgressDialog progressDialog) {
		this.ac = ac;
		this.token_id = token_id;
		this.search_text = search_text;
		this.start_limit = start_limit;
		this.num_limit = num_limit;
		this.cb = cb;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			String result;
			// The dialog must be shown from the UI thread, so this step is posted; the request
			// below goes ahead without waiting for the dialog to appear.
			this.ac.runOnUiThread(new SearchPromotionShowProgress(this, this.progressDialog));
			List<NameValuePair> param = new ArrayList<>();
			JSONObject data = new JSONObject();
			data.put("token_id", this.token_id);
			data.put("search_text", this.search_text);
			// Ints become JSON numbers, so start_limit 20 and num_limit 10 appear in the data text
			// as "start_limit":20,"num_limit":10.
			data.put("start_limit", this.start_limit);
			data.put("num_limit", this.num_limit);
			param.add(new BasicNameValuePair("cmd", "search_promotion"));
			param.add(new BasicNameValuePair("data", data.toString()));
			param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
			result = HttpConnection.httpConnection("https://service.example/services_v2/", param);

			try {
				JsonStatus json1 = new JsonStatus(result);
				this.ac.runOnUiThread(new SearchPromotionDismiss(this, this.ac, this.progressDialog));
				// Only status 1 counts as success. A reply with status 0, for example, hands the
				// parsed JsonStatus to onServerError instead.
				if(json1.status == 1) {
					this.cb.onSuccess(result);
				} else {
					this.cb.onServerError(json1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.ac.runOnUiThread(new SearchPromotionDismissOnError(this, this.ac, this.progressDialog));
				this.cb.onError("Error apiSearch = " + e.getMessage());
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Timeouts call no callback here; the posted runnable receives cb, so any timeout
			// report comes from it on the UI thread.
			this.ac.runOnUiThread(new SearchPromotionTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new SearchPromotionSocketTimeout(this, this.ac, this.progressDialog, this.cb));
		} catch (Exception e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new SearchPromotionError(this, this.ac, this.progressDialog));
			this.cb.onError("Error apiSearch = " + e.getMessage());
		}

	}
}
