package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class KeyHash {

	/**
	 * Base64 of the SHA-1 of the app's signing certificate, as Facebook asks for it; the hashes
	 * of several signatures are joined by ",". Returns "" when the package can't be read.
	 */
	public static String getKey(Context context) {
		String key = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(signature.toByteArray());
				key += (key.length() > 0 ? "," : "")
						+ Base64.encodeToString(md.digest(), Base64.NO_WRAP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
}
