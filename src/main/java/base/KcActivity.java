/*
 * Base activity that, on a result with request code 108 and RESULT_OK, reads the ConfigActivity
 * under "config": isExit finishes it, and isLogout logs out and opens LoginActivity, possibly
 * both.
 */
package base;

import activity.LoginActivity;

import android.app.Activity;
import android.content.Intent;

import utils.GlobalUtils;

public class KcActivity extends Activity {
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 108) {
			if (data != null) {
				// A missing extras bundle or a value of another type throws here and is only
				// printed.
				try {
					ConfigActivity con = (ConfigActivity) data.getExtras().get("config");
					if(con.isExit){
						finish();
					}
					
					if(con.isLogout){
						GlobalUtils.Logout(this);
						startActivity(new Intent(this , LoginActivity.class));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
}
