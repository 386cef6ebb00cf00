/*
 * Background job that fetches a page of contacts: run() posts progressDialog.show() to the UI
 * thread, sends a get_contact command with the token and paging window over HttpConnection, parses
 * the reply with JsonStatus and reports through CallBackService. Each outcome dismisses the dialog
 * via CallService.dismiss. Status 1 goes to onSuccess with the raw reply, any other status to
 * onServerError, connect or socket timeouts to onServerError("timeout"), and other failures to
 * onError. The success, status and onError callbacks are invoked directly from run(), while the
 * timeout callbacks are posted with runOnUiThread.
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

class ContactListRunnable implements Runnable {

    private final Activity activity;
    private final String tokenId;
    private final int startLimit;
    private final int numLimit;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    ContactListRunnable(Activity activity, String tokenId, int startLimit, int numLimit,
                        CallBackService callback,
                        ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.startLimit = startLimit;
        this.numLimit = numLimit;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Posted rather than called directly because Android dialogs must be touched on the UI
            // thread; later dismiss calls are posted the same way, so they queue behind this show.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });

            // The request is three form fields: cmd, data holding the JSON object as a string, and
            // client_id from CallService.getIMEI; e.g. startLimit 0 and numLimit 20 yield
            // start_limit 0 and num_limit 20 inside data.
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            JSONObject data = new JSONObject();
            data.put("token_id", tokenId);
            data.put("start_limit", startLimit);
            data.put("num_limit", numLimit);
            nameValuePairs.add(new BasicNameValuePair("cmd", "get_contact"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            String result = HttpConnection.httpConnection("https://service.example/services_v2/", nameValuePairs);
            // This inner try also catches exceptions thrown by onSuccess or onServerError, in
            // which case the dismiss is posted a second time and onError is called.
            try {
                final JsonStatus json = new JsonStatus(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiGetContact = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                    callback.onServerError("timeout");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiGetContact = " + e.getMessage());
        }
    }
}
