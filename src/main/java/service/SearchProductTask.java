/*
 * Sends a product search to the remote service on the calling thread and reports the outcome to a
 * CallBackService. Every change to the dialog is posted to the UI thread as a small runnable,
 * while all callback calls except the timeout ones happen on this thread. The request carries a
 * JSON payload, and the reply's status decides between onSuccess and onServerError.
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

class SearchProductTask implements Runnable {
  private final CallBackService callback;
  private final Activity activity;
  private final ProgressDialog progressDialog;
  private final String tokenId;
  private final String searchText;
  private final int startLimit;
  private final int numLimit;

  SearchProductTask(Activity activity, String tokenId, String searchText, int startLimit, int numLimit, CallBackService callback, ProgressDialog progressDialog) {
    this.activity = activity;
    this.tokenId = tokenId;
    this.searchText = searchText;
    this.startLimit = startLimit;
    this.numLimit = numLimit;
    this.callback = callback;
    this.progressDialog = progressDialog;
  }

  public void run() {
    try {
      this.activity.runOnUiThread(new SearchProductShowProgress(this, this.progressDialog));
      // The request is three form fields: the command name, the JSON payload serialized to a
      // string, and a client id that CallService.getIMEI reads from the activity.
      List<NameValuePair> pairs = new ArrayList<NameValuePair>();
      JSONObject serv = new JSONObject();
      serv.put("token_id", this.tokenId);
      serv.put("search_text", this.searchText);
      serv.put("start_limit", this.startLimit);
      serv.put("num_limit", this.numLimit);
      pairs.add(new BasicNameValuePair("cmd", "search"));
      pairs.add(new BasicNameValuePair("data", serv.toString()));
      pairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
      String result = HttpConnection.httpConnection("https://service.example/services_v2/", pairs);

      // This inner try means that parse or callback failures dismiss through
      // SearchProductDismissOnError. The outer catches only see exceptions thrown up to and
      // including the HTTP call.
      try {
        JsonStatus jstatus = new JsonStatus(result);
        // The dismiss is posted before the callback is chosen, so the dialog closes whichever
        // branch runs.
        this.activity.runOnUiThread(new SearchProductDismiss(this, this.activity, this.progressDialog));
        // Status 1 passes the raw reply string on; any other value hands the parsed JsonStatus to
        // onServerError.
        if(jstatus.status == 1) {
          this.callback.onSuccess(result);
        } else {
          this.callback.onServerError(jstatus);
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.activity.runOnUiThread(new SearchProductDismissOnError(this, this.activity, this.progressDialog));
        this.callback.onError("Error apiSearch = " + e.getMessage());
      }
    } catch (ConnectTimeoutException e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new SearchProductTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new SearchProductSocketTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (Exception e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new SearchProductError(this, this.activity, this.progressDialog));
      this.callback.onError("Error apiSearch = " + e.getMessage());
    }

  }
}
