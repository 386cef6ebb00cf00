/*
 * Fetches the details of one booking from the backend on a background thread and shows a progress
 * dialog while the request runs. run() builds a JSON payload and posts it with a command name and
 * the device id. It then parses the reply into a JsonStatus and passes it to the callback as a
 * success, a server error or an error. The dialog is shown and dismissed through the activity's UI
 * thread, so run() is meant to run off the main thread.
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

/**
 * Each instance carries one request: every field is set once in the constructor and is only read
 * in run().
 */
class BookingDetailTask implements Runnable {
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    private final String tokenId;
    private final String bookingId;

    BookingDetailTask(Activity activity, String bookingId, String tokenId, CallBackService callback,
                      ProgressDialog progressDialog) {
        this.activity = activity;
        this.bookingId = bookingId;
        this.tokenId = tokenId;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Showing is only posted to the UI thread, so the request below starts without waiting
            // for the dialog to appear.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
            // The request body has three form pairs: the command name, the JSON payload as text
            // and the client id returned by CallService.getIMEI.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject data = new JSONObject();
            data.put("booking_id", bookingId);
            data.put("token_id", tokenId);
            // Milliseconds since the Unix epoch when the payload is built; for example, one second
            // after the epoch gives 1000.
            data.put("time1970", Calendar.getInstance().getTimeInMillis());
            nameValuePairs.add(new BasicNameValuePair("cmd", "booking_detail"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", nameValuePairs);
            try {
                // Parsing has its own try, so a malformed reply, or an exception thrown inside
                // onSuccess or onServerError, is reported through onError rather than by the outer
                // handlers.
                JsonStatus jsonStatus = new JsonStatus(result);
                // Dismissal is only posted, so the callback below may run before the dialog has
                // closed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                // Only status 1 counts as success; any other value, such as 0, goes to
                // onServerError together with the parsed JsonStatus.
                if (jsonStatus.status == 1) {
                    // On this path the callbacks run on the worker thread, not on the UI thread.
                    callback.onSuccess(result);
                } else {
                    callback.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallService.dismiss(activity, progressDialog);
                    }
                });
                callback.onError("Error apiGetBookingDetail = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // For timeouts, the callback is sent to the UI thread together with the dismissal, and
            // it receives the fixed string "timeout".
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
            // Any other failure before parsing ends here, such as a JSON put error or a failed
            // connection. It uses the same message prefix as a parse failure, so the text alone
            // does not show which step failed.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallService.dismiss(activity, progressDialog);
                }
            });
            callback.onError("Error apiGetBookingDetail = " + e.getMessage());
        }
    }
}
