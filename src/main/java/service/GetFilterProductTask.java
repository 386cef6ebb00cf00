/*
 * Builds a filtered product-list request, sends it with HttpConnection.httpConnection and routes
 * the outcome to a CallBackService. The run method blocks on the HTTP call and posts dialog work
 * through runOnUiThread, using small Runnable classes to show and dismiss the progress dialog.
 * Filter and paging values go into a JSON object sent as the "data" form field, next to "cmd" and
 * "client_id". A JsonStatus with status 1 calls onSuccess with the raw text and any other status
 * calls onServerError. Parse failures and other exceptions call onError, and connect or socket
 * timeouts post a runnable that reports "timeout".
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
import org.json.JSONArray;
import org.json.JSONObject;

final class GetFilterProductTask implements Runnable {
    private final Activity activity;
    private final String[] catIds;
    private final String sort;
    private final String tokenId;
    /**
     * The start_limit and num_limit values are sent unchanged, with no range check here.
     */
    private final int startLimit;
    private final int numLimit;
    private final String cmd;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    GetFilterProductTask(Activity activity, String[] catIds, String sort, String tokenId, int startLimit, int numLimit, String cmd, CallBackService callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.catIds = catIds;
        this.sort = sort;
        this.tokenId = tokenId;
        this.startLimit = startLimit;
        this.numLimit = numLimit;
        this.cmd = cmd;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            // This call only posts the runnable; when run is called off the UI thread, the dialog
            // may appear after the request has started.
            activity.runOnUiThread(new GetFilterProductShowProgress(this, progressDialog));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            // A null or empty catIds leaves cat_id out of data entirely instead of sending an
            // empty array.
            if (catIds != null && catIds.length > 0) {
                JSONArray arrCatid = new JSONArray();
                for (int i = 0; i < catIds.length; i++) {
                    arrCatid.put(catIds[i]);
                }
                data.put("cat_id", arrCatid);
            }
            // Likewise, sort is omitted when it is null or empty.
            if (sort != null && sort.length() > 0) {
                data.put("sort", sort);
            }
            // org.json removes a key that is put with a null value, so a null tokenId means no
            // token_id field is sent.
            data.put("token_id", tokenId);
            data.put("start_limit", startLimit);
            data.put("num_limit", numLimit);
            // The current time in milliseconds since the epoch, taken when the request is built.
            data.put("time1970", Calendar.getInstance().getTimeInMillis());

            // A null or blank cmd falls back to products_list; a non-blank cmd is used without
            // trimming.
            if (cmd == null || cmd.trim().length() == 0) {
                nameValuePairs.add(new BasicNameValuePair("cmd", "products_list"));
            } else {
                String[] arr;
                int i;
                // "cmd&key=value&..." carries extra request parameters after the command name
                if (cmd.split("&").length > 1) {
                    arr = cmd.split("&");

                    // Example: "products_list&page=2&flag" gives cmd=products_list and page=2, and
                    // "flag" is dropped because it has no '='.
                    nameValuePairs.add(new BasicNameValuePair("cmd", arr[0]));
                    for (i = 1; i < arr.length; i++) {
                        // Only the first two pieces of the split are used, so "a=b=c" sends a=b.
                        String[] arr2 = arr[i].split("=");
                        if (arr2.length >= 2) {
                            nameValuePairs.add(new BasicNameValuePair(arr2[0], arr2[1]));
                        }
                    }
                } else {
                    // This branch is reached for a cmd with no '&', and also for one like "x&",
                    // because split drops the trailing empty piece; the whole string, ampersand
                    // included, becomes cmd.
                    nameValuePairs.add(new BasicNameValuePair("cmd", cmd));
                }
            }
            // Because data is added after every cmd pair, the form order is cmd, any extra pairs,
            // data, client_id.
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));

            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));

            // This is a blocking call; timeouts raised here bypass the inner try and land in the
            // outer catches.
            String result = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is posted, but the callback below is called directly on this thread,
                // so the callback can run before the dialog closes.
                activity.runOnUiThread(new GetFilterProductDismiss(this, activity, progressDialog));
                // Status 1 is the only success value, and onSuccess receives the raw result
                // string, not the parsed JsonStatus.
                if (json.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(json);
                }
            } catch (Exception e) {
                // Besides parse failures, this also catches exceptions thrown from onSuccess or
                // onServerError, which then lead to onError as well.
                e.printStackTrace();
                activity.runOnUiThread(new GetFilterProductDismissOnError(this, activity, progressDialog));
                callback.onError("Error apiGetFilterProduct = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new GetFilterProductTimeout(this, activity, progressDialog, callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.runOnUiThread(new GetFilterProductSocketTimeout(this, activity, progressDialog, callback));
        } catch (Exception e) {
            // Any other failure, for example from JSONObject.put or getIMEI, reaches onError on
            // this thread.
            e.printStackTrace();
            activity.runOnUiThread(new GetFilterProductError(this, activity, progressDialog));
            callback.onError("Error apiGetFilterProduct = " + e.getMessage());
        }
    }
}
