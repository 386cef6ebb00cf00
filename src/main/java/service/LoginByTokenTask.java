/*
 * Sends a token with the "login_token" command on a worker thread and reports the answer to a
 * CallBackService. run() queues the dialog's show, builds a JSON "data" object with the token,
 * device name, CallService.getIMEI value and os_type "Android", and posts it through
 * HttpConnection. The reply is parsed as a JsonStatus: status 1 hands the raw text to onSuccess,
 * other statuses hand the JsonStatus to onServerError, and failures hand a message to onError.
 * Connect and read timeouts instead dismiss the dialog and call onServerError("timeout") on the UI
 * thread.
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

class LoginByTokenTask implements Runnable {
    private final Activity activity;
    /**
     * Sent as token_id; JSONObject.put with a null value removes the key rather than sending null.
     */
    private final String token;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    LoginByTokenTask(Activity activity, String token, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token = token;
        this.callback = callback;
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
            List< NameValuePair > nameValuePairs;
            nameValuePairs = new ArrayList< NameValuePair >();
            JSONObject data = new JSONObject();
            data.put("token_id", this.token);
            data.put("device_name", CallService.getDeviceName());
            data.put("device_model", CallService.getDeviceName());
            data.put("device_id", CallService.getIMEI(this.activity));
            data.put("os_type", "Android");
            String url = "https://api.example/services_v2/";
            nameValuePairs.add(new BasicNameValuePair("cmd", "login_token"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id",
                    CallService.getIMEI(this.activity)));
            // This call blocks up to 30 s to connect and up to 30 s to read; either timeout skips
            // to its own catch below.
            String result = HttpConnection.httpConnection(url, nameValuePairs);
            try {
                final JsonStatus jsonStatus = new JsonStatus(result);
                // Only queued, so the callback below may begin before the dismiss runs; onSuccess
                // and onServerError run on this worker thread.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // For example, status 1 sends the raw reply to onSuccess; status 0 sends the
                // parsed JsonStatus to onServerError.
                if (jsonStatus.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiLoginByToken = " + e.getMessage());
            }
        } catch(ConnectTimeoutException e){
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        }catch(SocketTimeoutException e){
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiLoginByToken = " + e.getMessage());
        }
    }
}
