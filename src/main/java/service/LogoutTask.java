/*
 * Sends a logout command for a session token and reports the outcome to a CallBackService while a
 * progress dialog covers the wait. run is meant for a worker thread: it posts dialog changes to
 * the activity's UI thread and makes the blocking HTTP call itself. Status 1 goes to onSuccess as
 * raw text, any other status goes to onServerError as the parsed JsonStatus, and timeouts reach
 * onServerError as the string "timeout" from the UI thread.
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

class LogoutTask implements Runnable {
  private final CallBackService callback;
  private final Activity activity;
  private final ProgressDialog progressDialog;
  private final String tokenId;

  LogoutTask(Activity activity, String tokenId, CallBackService callback, ProgressDialog progressDialog) {
    this.activity = activity;
    this.tokenId = tokenId;
    this.callback = callback;
    this.progressDialog = progressDialog;
  }

  public void run() {
    try {
      // Posted rather than called, so the dialog shows on the UI thread; the request below does
      // not wait for it.
      this.activity.runOnUiThread(new LogoutShowProgress(this, this.progressDialog));
      List<NameValuePair> pairs = new ArrayList<NameValuePair>();
      JSONObject serv = new JSONObject();
      serv.put("token_id", this.tokenId);
      pairs.add(new BasicNameValuePair("cmd", "logout"));
      // The token travels as a JSON string in the data field, e.g. data={"token_id":"abc"}, sent
      // alongside cmd=logout.
      pairs.add(new BasicNameValuePair("data", serv.toString()));
      pairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
      String result = HttpConnection.httpConnection("https://service.example/services_v2/", pairs);

      try {
        JsonStatus jstatus = new JsonStatus(result);
        // Dismiss is posted before the status is checked, so the dialog closes for both success
        // and server-error replies.
        this.activity.runOnUiThread(new LogoutDismiss(this, this.activity, this.progressDialog));
        if(jstatus.status == 1) {
          this.callback.onSuccess(result);
        } else {
          this.callback.onServerError(jstatus);
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.activity.runOnUiThread(new LogoutDismissOnError(this, this.activity, this.progressDialog));
        this.callback.onError("Error apiLogout = " + e.getMessage());
      }
    } catch (ConnectTimeoutException e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new LogoutTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new LogoutSocketTimeout(this, this.activity, this.progressDialog, this.callback));
    } catch (Exception e) {
      e.printStackTrace();
      this.activity.runOnUiThread(new LogoutError(this, this.activity, this.progressDialog));
      this.callback.onError("Error apiLogout = " + e.getMessage());
    }

  }
}
