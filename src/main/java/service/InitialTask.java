/*
 * Sends the "initial" command on a worker thread and reports the reply to a CallBackService. run()
 * queues the dialog's show, posts device details and the epoch time in a JSON "data" field through
 * HttpConnection, then logs the request and reply. Status 1 passes the raw text to onSuccess,
 * other statuses pass the JsonStatus to onServerError, and failures pass a message to onError.
 * Connect and read timeouts instead post one runnable that dismisses the dialog and calls
 * onServerError("timeout").
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// Worker task for the "initial" request; UI work is posted back to the activity.
class InitialTask implements Runnable {
    private final Activity activity;
    private final CallBackService callBack;
    private final ProgressDialog progressDialog;

    InitialTask(Activity activity, CallBackService callBack, ProgressDialog progressDialog) {
        this.activity = activity;
        this.callBack = callBack;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            String url = "https://service.example/services_v2/";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            // This is milliseconds since 1970 UTC; the Calendar's time zone does not change it.
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            data.put("imei", CallService.getIMEI(activity));
            data.put("devicename", CallService.getDeviceName());
            data.put("platform", "android");
            data.put("moblieversion", Build.VERSION.SDK_INT);
            params.add(new BasicNameValuePair("cmd", "initial"));
            params.add(new BasicNameValuePair("data", data.toString()));
            params.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            // This call blocks up to 30 s to connect and up to 30 s to read; the log lines below
            // run only after a reply arrives.
            String result = HttpConnection.httpConnection(url, params);
            Log.e("initial", "url = " + url + "?cmd=initial&data=" + data.toString());
            Log.e("apiInitial", "result = " + result);
            JsonStatus json = null;
            try {
                json = new JsonStatus(result);
                // The dismiss is queued to the UI thread, so onSuccess or onServerError can start
                // before it runs; those callbacks run on this worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 is success; for example, status 0 hands the parsed JsonStatus to
                // onServerError.
                if (json.status == 1) {
                    callBack.onSuccess(result);
                }
                else {
                    callBack.onServerError(json);
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callBack.onError("Error apiInitial = " + e.getMessage());
            }
        }
        catch (ConnectTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callBack.onServerError("timeout");
                }
            });
        }
        catch (final SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callBack.onServerError("timeout");
                }
            });
        }
        catch (final Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callBack.onError("Error apiInitial = " + e.getMessage());
        }
    }
}
