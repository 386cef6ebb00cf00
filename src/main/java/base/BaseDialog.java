/*
 * Base for dialogs that cover the whole screen: the constructor applies a translucent, title-less
 * fullscreen theme, sets the subclass's layout and stretches the window to fill its parent both
 * ways, keeping the owning activity for getActivity.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog  {

	private Activity mActivity;
    
	public BaseDialog(Activity currentActivity,int layout) {
        super(currentActivity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mActivity = currentActivity;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
     
        setContentView(layout);
        
        ViewGroup.LayoutParams lp= getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
    	getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

    }

	
	public Activity getActivity() {
        return mActivity;
    }
}
