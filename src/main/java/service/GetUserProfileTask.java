/*
 * Requests a profile with the "user_getprofile" command on a worker thread and reports to a
 * CallBackService. run() queues the dialog's show, then sends the token with device details and
 * the os_type "Android" through HttpConnection, and parses the reply as a JsonStatus. Status 1
 * passes the raw reply to onSuccess, other statuses pass the JsonStatus to onServerError, and
 * failures pass a message to onError. Connect and read timeouts instead dismiss the dialog and
 * call onServerError("timeout") on the UI thread.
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

class GetUserProfileTask implements Runnable {
    private final Activity activity;
    /**
     * Sent as token_id; JSONObject.put with a null value removes the key rather than sending null.
     */
    private final String token;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    GetUserProfileTask(Activity activity, String token,  CallBackService callback, ProgressDialog progressDialog) {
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
            nameValuePairs.add(new BasicNameValuePair("cmd", "user_getprofile"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id",
                    CallService.getIMEI(this.activity)));
            // This call blocks up to 30 s to connect and up to 30 s to read; timeouts jump to the
            // dedicated catches below.
            String result = HttpConnection.httpConnection(url, nameValuePairs);
            try {
                final JsonStatus jsonStatus = new JsonStatus(result);
                // The dismiss is only queued, so the callback below may start first; onSuccess and
                // onServerError run on this worker thread.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // For example, a reply parsed as status 1 reaches onSuccess as the unparsed
                // string; 0 or any other value reaches onServerError.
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
