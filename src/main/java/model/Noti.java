/*
 * Registers the device for GCM push messages and reports the registration to the server. setNoti
 * starts a background thread that calls checkGCMRegistrar once per second until the static regId
 * holds an id. The thread then saves that id, the app version code and the on/off flag through
 * DataFileNoti, and posts CallserviceNoti to the UI thread, which sends the id and user id through
 * CallService.apiPushSet. The static notiSend, check and regId are shared by all calls, and a new
 * request interrupts any thread that is still polling.
 */
package model;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;

public class Noti {
    public final static int bDev = 1;

    public final static String web = "https://push-service.example/services/push_set.php";


    /**
     * Any exception from loading the saved data or starting the thread is printed and swallowed.
     */
    public static void setNoti(final Activity ac, boolean isOpenNoti) {
        try {
            DataFileNoti.getData(ac);
            create(ac, isOpenNoti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Thread notiSend = null;
    static boolean check = false;

    static String regId = "";

    /**
     * Loads the user profile into GlobalUtils if none is cached; with no profile, the user id sent
     * is an empty string. The callbacks are empty, so nothing is done with the server's answer.
     */
    static void CallserviceNoti(Activity ac, boolean isOpenNoti) {
        String user_id = "";
        if (GlobalUtils.userProfile == null)
            GlobalUtils.userProfile = UserProfile.getUserProfile(ac);
        if (GlobalUtils.userProfile != null)
            user_id = GlobalUtils.userProfile.user_id;
        CallService.apiPushSet(ac, regId, user_id, isOpenNoti, new CallBackService() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onServerError(Object obj) {

            }

            @Override
            public void onError(String err) {

            }
        });
    }

    private static void create(final Activity ac, final boolean isOpenNoti) {
        // Interrupting the old thread makes its Thread.sleep throw, which ends its loop in the
        // catch. Only the newest request keeps polling.
        if (notiSend != null) {
            notiSend.interrupt();
            notiSend = null;
        }
        notiSend = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reset because check is static and may still be true from an earlier run.
                    check = false;
                    // Retry once per second until a GCM registration id is available
                    while (!check) {
                        check = checkGCMRegistrar(ac);
                        Thread.sleep(1000);
                    }
                    int vc = CallService.getVersionCode(ac);
                    DataFileNoti obj = new DataFileNoti(regId, vc, isOpenNoti);
                    DataFileNoti.save(ac, obj);
                    ac.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CallserviceNoti(ac, isOpenNoti);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    check = false;
                    try {
                        Thread.currentThread().interrupt();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        notiSend.start();
    }

    static boolean checkGCMRegistrar(final Activity ac) {
        boolean success = false;
        checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
        GCMRegistrar.checkDevice(ac);
        GCMRegistrar.checkManifest(ac);
        // GCM registration finishes asynchronously, so the id read right after register may still
        // be empty. In that case the caller sleeps and tries again.
        regId = GCMRegistrar.getRegistrationId(ac);
        if (regId.equals("")) {
            GCMRegistrar.register(ac, "YOUR_GCM_SENDER_ID");
            regId = GCMRegistrar.getRegistrationId(ac);
        }

        regId += "";
        if (regId.trim().length() == 0) {
            Log.e("apiPushSet", "checkGCMRegistrar false ");
        } else {
            Log.e("apiPushSet", "checkGCMRegistrar true " + regId);
            success = true;
        }
        return success;
    }

    private static void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException("error");
        }
    }

}
