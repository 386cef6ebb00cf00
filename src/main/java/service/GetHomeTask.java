/*
 * Sends the "home" command on a worker thread and reports the reply to a CallBackService. run()
 * queues the dialog's show, then packs device details and the epoch time into a JSON "data" field
 * and posts it with the command and client id through HttpConnection. A reply whose JsonStatus
 * status is 1 goes to onSuccess as the raw string. Any other status goes to onServerError, and
 * parse or request failures go to onError with the exception message. Connect and read timeouts
 * instead post one runnable that dismisses the dialog and reports "timeout".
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

import utils.GlobalUtils;

// Worker task for the "home" request; UI work is posted back to the activity.
class GetHomeTask implements Runnable {
    private final Activity activity;
    private final CallBackService callBack;
    private final ProgressDialog progressDialog;

    GetHomeTask(Activity activity, CallBackService callBack, ProgressDialog progressDialog) {
        this.activity = activity;
        this.callBack = callBack;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Each outcome path below calls CallService.dismiss: success, server error, parse failure,
        // timeout and other failures.
        try {
            // runOnUiThread from this worker thread only queues the show, so the request can start
            // before the dialog appears.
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
            // token_id is added only when GlobalUtils holds a profile; without one the request is
            // still sent, just without that key.
            if (GlobalUtils.userProfile != null) {
                data.put("token_id", GlobalUtils.userProfile.token_id);
            }
            data.put("imei", CallService.getIMEI(activity));
            data.put("devicename", CallService.getDeviceName());
            data.put("platform", "android");
            data.put("moblieversion", Build.VERSION.SDK_INT);
            params.add(new BasicNameValuePair("cmd", "home"));
            params.add(new BasicNameValuePair("data", data.toString()));
            params.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            // This call blocks up to 30 s for connect and up to 30 s for read; a timeout jumps to
            // the timeout catches below.
            String result = HttpConnection.httpConnection(url, params);
            // The request data holds the session token, so it is not logged.
            Log.e("gethome", "url = " + url + "?cmd=home");
            JsonStatus json = null;
            try {
                json = new JsonStatus(result);
                // The dismiss is only queued, so the callback below can start before it runs;
                // onSuccess and onServerError run on this worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 counts as success; for example, a reply parsed as status 0 goes to
                // onServerError with the parsed JsonStatus.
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
                callBack.onError("Error apiGetHome = " + e.getMessage());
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
            callBack.onError("Error apiGetHome = " + e.getMessage());
        }
    }
}
