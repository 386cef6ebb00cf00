/*
 * Reports a finished share to the server by sending cmd share_complete with token_id, share_type
 * and share_object_id in the "data" JSON; unlike the other requests in this package, it carries no
 * time1970. The run method posts a show-progress runnable first, logs the raw result and then
 * posts a dismiss runnable. Status 1 calls onSuccess with the raw text, other statuses call
 * onServerError, failures call onError, and connect or socket timeouts post a UI-thread runnable
 * that reports "timeout".
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ShareCompleteTask implements Runnable {
    private final Activity activity;
    private final String tokenId;
    private final int shareType;
    private final String shareObjectId;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;


    ShareCompleteTask(Activity activity, String tokenId, int shareType, String shareObjectId, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.shareType = shareType;
        this.shareObjectId = shareObjectId;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            activity.runOnUiThread(new ShareCompleteShowProgress(this, progressDialog));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            data.put("token_id", tokenId);
            // shareType is sent as a JSON number; a null tokenId or shareObjectId drops that key,
            // because org.json removes keys that are put with null.
            data.put("share_type", shareType);
            data.put("share_object_id", shareObjectId);

            nameValuePairs.add(new BasicNameValuePair("cmd", "share_complete"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            String result = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            // The raw response is logged at error level under the apiShareComplete tag before
            // parsing.
            Log.e("apiShareComplete", "result = " + result);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is posted, but the callback below runs directly on this thread, so
                // the two can run in either order.
                activity.runOnUiThread(new ShareCompleteDismiss(this, activity, progressDialog));
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e1) {
                // Besides parse failures, this also catches exceptions thrown from onSuccess or
                // onServerError, which then lead to onError too.
                e1.printStackTrace();
                activity.runOnUiThread(new ShareCompleteDismissOnError(this, activity, progressDialog));
                callback.onError("Error apiShareComplete = " + e1.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            // The timeout catches must come before the general Exception catch; they report
            // through onServerError("timeout") on the UI thread, not through onError.
            e.printStackTrace();
            activity.runOnUiThread(new ShareCompleteTimeout(this, activity, progressDialog, callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShareCompleteSocketTimeout(this, activity, progressDialog, callback));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShareCompleteError(this, activity, progressDialog));
            callback.onError("Error apiShareComplete = " + e.getMessage());
        }
    }
}
