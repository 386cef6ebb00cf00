/*
 * Runs one "get_devices" request. It posts a dialog show to the UI thread, builds form parameters
 * with the token wrapped in a JSON "data" field, sends them through HttpConnection.httpConnection
 * and parses the reply as a JsonStatus. Each path out of run posts a dismissal to the UI thread.
 * The outcome then reaches CallBackService as success, a server error, "timeout" or a generic
 * error message.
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

// Worker task for the "get_devices" request; UI work is posted back to the activity.
class GetDeviceTask implements Runnable {
    private final Activity activity;
    private final String token_id;
    private final CallBackService callBack;
    private final ProgressDialog progressDialog;

    GetDeviceTask(Activity activity, String token_id, CallBackService callBack, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = token_id;
        this.callBack = callBack;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The outer try covers request building and the network call; its catches separate
        // connection and socket timeouts from every other failure.
        try {
            // Show is posted rather than called, so the dialog is touched only on the UI thread;
            // it may appear after the request below has already started.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            String url = "https://service.example/services_v2/";
            // The request body is three form fields: cmd selects the server operation, data
            // carries the JSON-encoded token, and client_id comes from CallService.getIMEI.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            data.put("token_id", token_id);
            params.add(new BasicNameValuePair("cmd", "get_devices"));
            params.add(new BasicNameValuePair("data", data.toString()));
            params.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            String result = HttpConnection.httpConnection(url, params);
            JsonStatus json = null;
            // Failures from parsing the reply or from the callbacks themselves land in the inner
            // catch, not the timeout handlers; an exception thrown inside onSuccess therefore also
            // triggers onError.
            try {
                json = new JsonStatus(result);
                // The dismissal is queued on the UI thread while the callback below runs at once
                // on this thread, so the callback may start before the dialog closes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // A status of 1 counts as success and passes on the raw reply string; any other
                // status hands the parsed JsonStatus to onServerError.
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
                callBack.onError("Error apiGetDevice = " + e.getMessage());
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
            callBack.onError("Error apiGetDevice = " + e.getMessage());
        }
    }
}
