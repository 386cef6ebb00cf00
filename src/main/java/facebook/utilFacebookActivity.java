/*
 * Runs its whole task inside onCreate with no layout, then finishes at once. Unless login or share
 * succeeds, the result stays at the Activity default, RESULT_CANCELED.
 */
package facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookService;

import java.util.Properties;

import model.UserFacebook;

import utils.GlobalUtils;

/**
 * Bridge to Facebook. "type" 1 signs in and sets GlobalUtils.userFacebook; "type" 2 shares the
 * "title", "desc", "img" and "url" extras. It returns RESULT_OK only when that succeeds.
 */
public class utilFacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// A missing "type" reads as 0, and that value, like any other besides 1 and 2, just
		// finishes.
		int type = i.getIntExtra("type", 0);
		if (type == 1) {
			Properties me = FacebookService.login();
			// A null login result leaves userFacebook unchanged and the result cancelled.
			if (me != null) {
				UserFacebook user = new UserFacebook();
				user.fbid = me.getProperty("id");
				user.firstname = me.getProperty("first_name");
				user.lastname = me.getProperty("last_name");
				user.email = me.getProperty("email");
				user.birthday = me.getProperty("birthday");
				user.gender = me.getProperty("gender");
				// The UserFacebook is built from the login properties id, first_name, last_name,
				// email, birthday and gender.
				GlobalUtils.userFacebook = user;
				setResult(RESULT_OK);
			}
		} else if (type == 2) {
			if (FacebookService.share(i.getStringExtra("title"), i.getStringExtra("desc"),
					i.getStringExtra("img"), i.getStringExtra("url"))) {
				setResult(RESULT_OK);
			}
		}
		// finish runs on every path, so the caller always gets its result right after onCreate.
		finish();
	}

	/**
	 * It is static, so callers can log out without starting this activity.
	 */
	public static void callFacebookLogout(Context context) {
		FacebookService.logout();
	}
}
