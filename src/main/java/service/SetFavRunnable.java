/*
 * Sends either a setfav or a delfav request for one object, chosen by isFav, and reports the reply
 * to a CallBackService while a ProgressDialog is shown. The constructor only stores its arguments.
 * run() blocks on HttpConnection, so it belongs on a background thread, and every dialog change is
 * posted through activity.runOnUiThread. Status 1 leads to onSuccess with the raw reply, other
 * statuses to onServerError, connect or socket timeouts to onServerError("timeout") on the UI
 * thread, and any other failure to onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class SetFavRunnable implements Runnable {
    private final Activity activity;
    private final String token_id;
    private final int object_type;
    private final String object_id;
    private final String user_id;
    /**
     * Chooses the command only; the data sent is the same whether it is true or false.
     */
    private final boolean isFav;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    SetFavRunnable(Activity activity, String token_id, int object_type, String object_id, String user_id, boolean isFav, CallBackService cb, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = token_id;
        this.object_type = object_type;
        this.object_id = object_id;
        this.user_id = user_id;
        this.isFav = isFav;
        this.cb = cb;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Posting does not wait, so the request can go out before the dialog is visible.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            // time1970 holds the current time in milliseconds since the Unix epoch, read when
            // run() executes rather than when the object was built; e.g. a run started one second
            // later sends a value 1000 higher.
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            data.put("token_id", token_id);
            // object_type goes out as a JSON number and object_id as a string; neither is checked
            // here.
            data.put("object_type", object_type);
            data.put("object_id", object_id);
            data.put("user_id", user_id);
            // With isFav false, the same object and user are sent under delfav, so the same
            // instance data can drive either command.
            if (isFav) {
                nameValuePairs.add(new BasicNameValuePair("cmd", "setfav"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("cmd", "delfav"));
            }
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", nameValuePairs);
            // A parse failure or an exception from either callback lands in the catch below and
            // becomes onError.
            try {
                JsonStatus json1 = new JsonStatus(result);
                // Dismiss is posted before the callback, which then runs on this worker thread
                // rather than the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 counts as success; onSuccess gets the unparsed reply text.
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
                cb.onError("Error apiSetFav = " + e.getMessage());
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
            cb.onError("Error apiSetFav = " + e.getMessage());
        }
    }
}
