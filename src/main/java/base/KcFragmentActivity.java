/*
 * Fragment-activity version of the 108 result handling: on isExit a MainFragment swaps its content
 * back to a HomeFragment titled "TG Fone" while other activities finish, and on isLogout the
 * activity finishes, logs out and opens LoginActivity.
 */
package base;

import activity.LoginActivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import fragment.HomeFragment;
import fragment.MainFragment;

import utils.GlobalUtils;

public class KcFragmentActivity extends FragmentActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			if (resultCode == RESULT_OK && requestCode == 108) {
				if (data != null) {
					ConfigActivity con = (ConfigActivity) data.getExtras().get("config");
					if(con.isExit){
						// The instanceof test is made on the activity itself, so MainFragment has
						// to extend this class.
						if (this instanceof MainFragment) {
							MainFragment frm = (MainFragment) this;
							frm.switchContent(new HomeFragment(),"TG Fone");
						} else {
							finish();
						}
					}
					
					if(con.isLogout){
						finish();
						GlobalUtils.Logout(this);
						startActivity(new Intent(this , LoginActivity.class));
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
