/*
 * Sends a login request with the user's credentials and device details on a worker thread and
 * reports the outcome through a callback. A progress dialog is shown and later dismissed by
 * posting to the activity's UI thread. The credentials go inside a JSON object carried in the data
 * form field. The reply is parsed into a status, where 1 means success and any other value goes to
 * onServerError. Malformed replies and general failures end in onError, while connect and socket
 * timeouts end in onServerError with the string timeout.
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

/**
 * All state is fixed at construction, so run only reads these fields.
 */
class LoginTask implements Runnable {
    private final Activity activity;
    private final String password;
    private final String email;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    LoginTask(Activity activity, String password, String email, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.password = password;
        this.email = email;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Posting keeps the show on the UI thread, and later dismiss posts from this thread
            // queue behind it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            List< NameValuePair > nameValuePairs;
            nameValuePairs = new ArrayList< NameValuePair >();
            JSONObject data = new JSONObject();
            data.put("password", this.password);
            data.put("username", this.email);
            // device_name and device_model are both filled from getDeviceName, so the two keys
            // carry the same value.
            data.put("device_name", CallService.getDeviceName());
            data.put("device_model", CallService.getDeviceName());
            // device_id and client_id both take the IMEI value, so the server receives the same
            // identifier twice.
            data.put("device_id", CallService.getIMEI(this.activity));
            data.put("os_type", "Android");
            String url = "https://api.example/services_v2/";
            nameValuePairs.add(new BasicNameValuePair("cmd", "login"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id",
                    CallService.getIMEI(this.activity)));
            // Blocking call; a connect or socket timeout here bypasses the inner try and reaches
            // the timeout clauses below.
            String result = HttpConnection.httpConnection(url, nameValuePairs);
            try {
                final JsonStatus jsonStatus = new JsonStatus(result);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // onSuccess gets the raw reply text rather than the parsed status, and both
                // callbacks here run on the worker thread.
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
                callback.onError("Error apiLogin = " + e.getMessage());
            }
        } catch(ConnectTimeoutException e){
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    // Here the callback runs on the UI thread inside the posted runnable.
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
            // Reached by a JSONException from put or any other failure outside the inner try;
            // getMessage may be null.
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiLogin = " + e.getMessage());
        }
    }
}
