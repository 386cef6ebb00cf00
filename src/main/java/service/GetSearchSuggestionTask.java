/*
 * Sends one search-suggestion request and reports the outcome to a CallBackService. run() puts the
 * constructor values into a JSON data object and posts it, together with cmd and client_id,
 * through HttpConnection. It then parses the reply as a JsonStatus: status 1 goes to onSuccess
 * with the raw reply, and any other status goes to onServerError. Connect and socket timeouts post
 * runnables that report "timeout". Any other exception leads to onError. The show and dismiss
 * runnables it posts do nothing, because no dialog is involved.
 */
package service;

import android.app.Activity;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class GetSearchSuggestionTask implements Runnable {
	private final Activity ac;
	private final String user_id;
	private final String token_id;
	private final String search_text;
	private final int start_limit;
	private final int num_limit;
	private final CallBackService cb;

	GetSearchSuggestionTask(Activity ac, String user_id, String token_id, String search_text, int start_limit, int num_limit, CallBackService cb) {
		this.ac = ac;
		this.user_id = user_id;
		this.token_id = token_id;
		this.search_text = search_text;
		this.start_limit = start_limit;
		this.num_limit = num_limit;
		this.cb = cb;
	}

	@Override
	public void run() {
		try {
			String result;
			this.ac.runOnUiThread(new GetSearchSuggestionShowProgress(this));
			List<NameValuePair> param = new ArrayList<>();
			JSONObject data = new JSONObject();
			data.put("user_id", this.user_id);
			data.put("token_id", this.token_id);
			data.put("search_text", this.search_text);
			// Ints are stored as JSON numbers, so start_limit 0 and num_limit 10 appear in the
			// data text as "start_limit":0,"num_limit":10.
			data.put("start_limit", this.start_limit);
			data.put("num_limit", this.num_limit);
			param.add(new BasicNameValuePair("cmd", "get_search_suggestion"));
			param.add(new BasicNameValuePair("data", data.toString()));
			param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
			result = HttpConnection.httpConnection("https://service.example/services_v2/", param);
			Log.e("apiGetSearchSuggestion", "result = " + result);

			try {
				// A reply that JsonStatus cannot parse lands in the inner catch below, so onError
				// is reported even though a reply came back.
				JsonStatus json1 = new JsonStatus(result);
				this.ac.runOnUiThread(new GetSearchSuggestionDismiss(this));
				if(json1.status == 1) {
					this.cb.onSuccess(result);
				} else {
					this.cb.onServerError(json1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.ac.runOnUiThread(new GetSearchSuggestionDismissOnError(this));
				this.cb.onError("Error apiGetSearchSuggestion = " + e.getMessage());
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Timeout reports run on the UI thread, because they are posted with runOnUiThread.
			// onSuccess, onServerError(JsonStatus) and onError run on whatever thread executes
			// this task.
			this.ac.runOnUiThread(new GetSearchSuggestionTimeout(this, this.cb));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new GetSearchSuggestionSocketTimeout(this, this.cb));
		} catch (Exception e) {
			e.printStackTrace();
			this.ac.runOnUiThread(new GetSearchSuggestionError(this));
			this.cb.onError("Error apiGetSearchSuggestion = " + e.getMessage());
		}

	}
}
