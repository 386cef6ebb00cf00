/*
 * Asks the server for products related to one product id and passes the answer to a
 * CallBackService. The run method posts a show-progress runnable, then sends cmd
 * get_related_product with a "data" JSON holding only time1970 and product_id, with no token. It
 * logs the raw result and posts a dismiss runnable. Status 1 calls onSuccess with the raw text,
 * other statuses call onServerError, failures call onError, and connect or socket timeouts post a
 * UI-thread runnable that reports "timeout".
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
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

final class RelatedProductTask implements Runnable {
    private final Activity activity;
    private final String productId;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    RelatedProductTask(Activity activity, String productId, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.productId = productId;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            activity.runOnUiThread(new RelatedProductShowProgress(this, progressDialog));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            // A null productId leaves product_id out, because org.json removes keys that are put
            // with null.
            data.put("product_id", productId);

            nameValuePairs.add(new BasicNameValuePair("cmd", "get_related_product"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            String result = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            // The whole response is logged at error level under the apiGetRelatedProduct tag
            // before it is parsed; a null result prints as "result = null".
            Log.e("apiGetRelatedProduct", "result = " + result);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is posted, but the callback below runs right away on this thread, so
                // it can run before the dialog closes.
                activity.runOnUiThread(new RelatedProductDismiss(this, activity, progressDialog));
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e1) {
                // This catches parse failures and exceptions thrown by either callback, and both
                // end in onError.
                e1.printStackTrace();
                activity.runOnUiThread(new RelatedProductDismissOnError(this, activity, progressDialog));
                callback.onError("Error apiGetRelatedProduct = " + e1.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            // This catch must come before the general Exception catch; timeouts report through
            // onServerError("timeout") from the UI thread rather than through onError.
            e.printStackTrace();
            activity.runOnUiThread(new RelatedProductTimeout(this, activity, progressDialog, callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new RelatedProductSocketTimeout(this, activity, progressDialog, callback));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new RelatedProductError(this, activity, progressDialog));
            callback.onError("Error apiGetRelatedProduct = " + e.getMessage());

        }
    }
}
