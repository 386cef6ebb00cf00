/*
 * Sends a getfav request to the backend and reports the reply to a CallBackService while a
 * ProgressDialog is shown. The constructor only stores its arguments, and run() does all the work.
 * HttpConnection returns the reply synchronously, so run() is meant for a background thread, and
 * every dialog change is posted through activity.runOnUiThread. A reply with status 1 goes to
 * onSuccess as raw text, any other status goes to onServerError, connect or socket timeouts go to
 * onServerError("timeout"), and any other failure goes to onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class GetFavRunnable implements Runnable {
    private final Activity activity;
    private final String token_id;
    private final String user_id;
    /**
     * start_limit and num_limit go out unchanged as JSON numbers; nothing here checks their range,
     * so zero or negative values reach the server as given.
     */
    private final int start_limit;
    private final int num_limit;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    GetFavRunnable(Activity activity, String token_id, String user_id, int start_limit, int num_limit, CallBackService cb, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = token_id;
        this.user_id = user_id;
        this.start_limit = start_limit;
        this.num_limit = num_limit;
        this.cb = cb;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // The show is posted, not awaited, so the request below can start before the dialog
            // appears.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // All request details travel as one JSON string in the data field; e.g. user_id "42",
            // start_limit 0 and num_limit 20 produce a string containing
            // "user_id":"42","start_limit":0,"num_limit":20 plus token_id.
            JSONObject data = new JSONObject();
            data.put("token_id", token_id);
            data.put("user_id", user_id);
            data.put("start_limit", start_limit);
            data.put("num_limit", num_limit);
            nameValuePairs.add(new BasicNameValuePair("cmd", "getfav"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", nameValuePairs);
            // Parsing and callbacks share this try, so a JsonStatus parse failure or an exception
            // thrown by onSuccess or onServerError ends in onError.
            try {
                JsonStatus json1 = new JsonStatus(result);
                // The dismiss is posted before the callback runs, and the callback then runs on
                // this worker thread, unlike the timeout paths below.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Status 1 is the only success value, and onSuccess receives the unparsed reply
                // rather than json1.
                if (json1.status == 1) {
                    cb.onSuccess(result);
                } else {
                    cb.onServerError(json1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                cb.onError("Error apiGetFav = " + e.getMessage());
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    cb.onServerError("timeout");
                }
            });
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    cb.onServerError("timeout");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            cb.onError("Error apiGetFav = " + e.getMessage());
        }
    }
}
