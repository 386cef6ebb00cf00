/*
 * Fetches the detail of a product, promotion or news item chosen by objectType and hands the
 * server's answer to a CallBackService. The run method posts a show-progress runnable to the UI
 * thread, then builds the "data" JSON with the token, a timestamp and the id under a type-specific
 * key. It sends that JSON with a matching cmd and then posts a dismiss runnable. Status 1 goes to
 * onSuccess with the raw text, other statuses go to onServerError, failures go to onError, and
 * timeouts go to a UI-thread runnable that reports "timeout".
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ObjectDetailTask implements Runnable {
    private final Activity activity;
    private final String tokenId;
    private final int objectType;
    private final String objectId;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    ObjectDetailTask(Activity activity, String tokenId, int objectType, String objectId, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.objectType = objectType;
        this.objectId = objectId;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            activity.runOnUiThread(new ObjectDetailShowProgress(this, progressDialog));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            // org.json removes a key that is put with a null value, so a null tokenId sends no
            // token_id.
            data.put("token_id", tokenId);
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            // Type 0 maps to product_id and product_detail, 1 to promotion_id and
            // promotion_detail, and 2 to news_id and news_detail. Any other value, for example 3,
            // adds neither a cmd pair nor an id, so the request goes out with only data and
            // client_id.
            switch (objectType) {
                case 0: // product
                    data.put("product_id", objectId);
                    nameValuePairs.add(new BasicNameValuePair("cmd", "product_detail"));
                    break;
                case 1: // promotion
                    data.put("promotion_id", objectId);
                    nameValuePairs.add(new BasicNameValuePair("cmd", "promotion_detail"));
                    break;
                case 2: // news
                    data.put("news_id", objectId);
                    nameValuePairs.add(new BasicNameValuePair("cmd", "news_detail"));
                    break;
            }
            // Because data is added after cmd, the form order is cmd (when set), data, client_id.
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            String result = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is posted, but the callback below is called directly on this thread,
                // so the two can run in either order.
                activity.runOnUiThread(new ObjectDetailDismiss(this, activity, progressDialog));
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e) {
                // Besides parse failures, this also catches exceptions thrown from onSuccess or
                // onServerError, which then lead to onError as well.
                e.printStackTrace();
                activity.runOnUiThread(new ObjectDetailDismissOnError(this, activity, progressDialog));
                callback.onError("Error apiObjectDetail = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            // The timeout catches sit before the general Exception catch, which would otherwise
            // make them unreachable; they report through onServerError("timeout") on the UI
            // thread.
            e.printStackTrace();
            activity.runOnUiThread(new ObjectDetailTimeout(this, activity, progressDialog, callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ObjectDetailSocketTimeout(this, activity, progressDialog, callback));
        } catch (Exception e) {
            // Other failures, such as ones from JSONObject.put or the HTTP call, reach onError on
            // this thread.
            e.printStackTrace();
            activity.runOnUiThread(new ObjectDetailError(this, activity, progressDialog));
            callback.onError("Error apiObjectDetail = " + e.getMessage());

        }
    }
}
