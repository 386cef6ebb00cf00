// Stand-in for the GCM client library (com.google.android.gcm, gcm.jar), which no registry serves;
// written from this app's calls in model.Noti and com.fenrarel.teegee.GCMIntentService only.
// The push service is not rebuilt: a registration id is made on the device, kept in the app's
// preferences and handed to the app's GCMIntentService as the service would hand it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API level 8, not " + Build.VERSION.SDK_INT);
		}
	}

	/** Throws IllegalStateException unless the manifest declares the C2D_MESSAGE permission and the receiver. */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		ActivityInfo[] receivers;
		try {
			pm.getPermissionInfo(permission, 0);
			receivers = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		if (receivers != null) {
			for (ActivityInfo receiver : receivers) {
				if (GCMBroadcastReceiver.class.getName().equals(receiver.name)) {
					return;
				}
			}
		}
		throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName() + " in the manifest");
	}

	/** Keeps the id the device already holds, or makes one, and hands it to the app's service. */
	public static void register(Context context, String... senderIds) {
		String id = getRegistrationId(context);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			setRegistrationId(context, id);
		}
		new GCMBroadcastReceiver().onReceive(context,
				new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", id));
	}

	/** The id held on this device, or "" before registering. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	/** The push service here is this device's store, so the app counts as registered while it holds an id. */
	public static boolean isRegisteredOnServer(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	static void setRegistrationId(Context context, String id) {
		prefs(context).edit().putString(REG_ID, id).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
