/*
 * Supplies the rows of a slide menu list from DataMenu items, reusing row views through a tag
 * holder. Each row shows its text, an optional header bar, highlight colours, an icon and a count
 * badge. Row 0 also shows the signed-in user's name, level, points and picture, and tapping it
 * opens the profile editor. Rows whose event is 10 or more are hidden while no user is signed in.
 * userProfile, lang and listLVL are read from GlobalUtils each time a row is bound, so the list
 * shows changes to them only when it is redrawn.
 */
package menufragment;

import activity.EditProfileActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import fragment.HomeFragment;
import fragment.MainFragment;

import java.util.List;

import model.DataMenu;

import utils.GlobalUtils;

import view.KcImageView;

public class AdepterMenu extends BaseAdapter {
	private List<DataMenu> listData;
	
    private LayoutInflater mInflater;
    private Activity context;
    public AdepterMenu(Activity context,List<DataMenu> listData) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.listData=listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DataMenu, so callers must look the item up in their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
    

    public View getView(final int position, View convertView, ViewGroup parent) {
    	final DataMenu currentObj;
        HolderListAdapter holderListAdapter;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adepter_menu, null);

            holderListAdapter = new HolderListAdapter();
            holderListAdapter.txt=((TextView) convertView.findViewById(R.id.txt));
            holderListAdapter.bg=((FrameLayout) convertView.findViewById(R.id.bg));
            holderListAdapter.bar=((FrameLayout) convertView.findViewById(R.id.bar));
            holderListAdapter.New=((FrameLayout) convertView.findViewById(R.id.New));
            holderListAdapter.icon=((ImageView) convertView.findViewById(R.id.icon));
            holderListAdapter.txtBar=((TextView) convertView.findViewById(R.id.txtBar));
            holderListAdapter.txtNum=((TextView) convertView.findViewById(R.id.txtNum));

            holderListAdapter.txtName=((TextView) convertView.findViewById(R.id.txtName));
            holderListAdapter.txtLvl=((TextView) convertView.findViewById(R.id.txtLvl));
            holderListAdapter.txtPoint=((TextView) convertView.findViewById(R.id.txtPoint));
            holderListAdapter.flImage=((KcImageView) convertView.findViewById(R.id.imgUserProfile));
            holderListAdapter.lnViewProfile=((LinearLayout) convertView.findViewById(R.id.lnViewProfile));
            // The placeholder picture is set once at inflation; row 0 sets it again on every bind.
            holderListAdapter.flImage.setImageResource(R.drawable.user_picture_temp);
            convertView.setTag(holderListAdapter);
        } else {
            // A recycled view keeps whatever its previous position showed, which is why each
            // visibility and text below is set in both branches.
            holderListAdapter = (HolderListAdapter) convertView.getTag();
        }
        currentObj=listData.get(position);

        // A null entry skips these updates, so the reused view keeps its earlier contents.
        if(currentObj!=null){
        	holderListAdapter.txt.setText(currentObj.getText());
        	if(currentObj.isHeader()){
        		holderListAdapter.bar.setVisibility(View.VISIBLE);
        		holderListAdapter.txtBar.setText(currentObj.getTextBar());
        	}else{
        		holderListAdapter.bar.setVisibility(View.GONE);
        	}
        	if(!currentObj.isHilight()){
        		holderListAdapter.bg.setBackgroundResource(R.drawable.bg_layout);
        		holderListAdapter.txt.setTextColor(Color.BLACK);
        	}else{
        		holderListAdapter.txt.setTextColor(Color.WHITE);
        		holderListAdapter.bg.setBackgroundResource(R.drawable.bar_activity);
        	}
        	
        	// -123 is the value that marks an item without an icon; INVISIBLE keeps the icon's
        	// space, so the text stays in the same place on every row.
        	if(currentObj.getIcon()==-123){
        		holderListAdapter.icon.setVisibility(View.INVISIBLE);
        	}else{
        		holderListAdapter.icon.setVisibility(View.VISIBLE);
        		holderListAdapter.icon.setImageResource(currentObj.getIcon());
        	}
        	// For example, a count of 3 shows "3" in the badge, while 0 or less hides the badge
        	// but keeps its space.
        	if(currentObj.getNewNumber()>0){
        		holderListAdapter.txtNum.setText(currentObj.getNewNumber()+"");
        		holderListAdapter.New.setVisibility(View.VISIBLE);
        	}else{
        		holderListAdapter.New.setVisibility(View.INVISIBLE);
        	}
        }
        
        // Only position 0 carries the profile block; every other row hides it, because a recycled
        // view from row 0 may still show it.
        if(position==0){
        	if (GlobalUtils.userProfile != null) {
        		holderListAdapter.flImage.setImageResource(R.drawable.user_picture_temp);
        		holderListAdapter.txtName.setText(GlobalUtils.userProfile.firstname+" "+ GlobalUtils.userProfile.lastname);
        		// Labels are in Thai when lang equals lang_TH and in English otherwise, but the
        		// level name comes from desc_th in both cases.
        		if(GlobalUtils.lang==GlobalUtils.lang_TH){
            		holderListAdapter.txtLvl.setText("ระดับ : "+getLevelName(GlobalUtils.userProfile.level));
            		holderListAdapter.txtPoint.setText("คะแนน : "+GlobalUtils.userProfile.points+" คะแนน");
            	}else{
            		holderListAdapter.txtLvl.setText("Level : "+getLevelName(GlobalUtils.userProfile.level));
            		holderListAdapter.txtPoint.setText("Point : "+GlobalUtils.userProfile.points+" Point");
            	}
        		
        		holderListAdapter.lnViewProfile.setVisibility(View.VISIBLE);
        		// A URL load is started only for a non-blank image string; otherwise the
        		// placeholder stays.
        		if(GlobalUtils.userProfile.image!=null&&GlobalUtils.userProfile.image.trim().length()>0){
        			holderListAdapter.flImage.loardUrlIamge(GlobalUtils.userProfile.image, R.drawable.user_picture_temp, 0, true);
        		}else{
        			holderListAdapter.flImage.setImageResource(R.drawable.user_picture_temp);
        		}
        		holderListAdapter.lnViewProfile.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					
    					HomeFragment.isLoad = false;
    					// FLAG_ACTIVITY_NEW_TASK starts the editor in a new task.
    					context.startActivity(new Intent(context, EditProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    					if (context instanceof MainFragment) {
							// onClick runs on the UI thread, so this Handler posts back to it; the
							// menu closes 2000 ms after the editor is started rather than at once.
							final Handler h = new Handler();
							h.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									MainFragment fca = (MainFragment) context;
									fca.closeSlideMenu();
								}
							}, 2000);
    					}
    				}
    			});
        	}else{
        		// The listener is cleared so a recycled row 0 cannot open the profile editor while
        		// no user is signed in.
        		holderListAdapter.lnViewProfile.setOnClickListener(null);
        		holderListAdapter.lnViewProfile.setVisibility(View.GONE);
        	}
        }else{
        	holderListAdapter.lnViewProfile.setVisibility(View.GONE);
        	
        }
        // INVISIBLE hides the row but keeps its height, so hidden items still leave blank space in
        // the list.
        if(GlobalUtils.userProfile==null&&currentObj.event >= 10){
        	convertView.setVisibility(View.INVISIBLE);
        }else{
        	convertView.setVisibility(View.VISIBLE);
        }
        
		return convertView;
			
    }
    public class HolderListAdapter{
    	TextView txt,txtBar,txtNum,
    	txtName,txtLvl,txtPoint
    	;
    	FrameLayout bg,bar,New;
    	ImageView icon;
    	KcImageView flImage;
    	LinearLayout lnViewProfile;
    }
  
    /**
     * Scans GlobalUtils.listLVL in order and returns desc_th of the first entry whose level equals
     * num; for example, level 3 matches the entry with level 3. It returns "" when the list is
     * null or no entry matches.
     */
    private String getLevelName(int num){
    	if(GlobalUtils.listLVL!=null){
    		for(int i = 0;i<GlobalUtils.listLVL.size();i++){
    			if(num==GlobalUtils.listLVL.get(i).level){
    				return GlobalUtils.listLVL.get(i).desc_th;
    			}
    		}
    	}
    	return "";
    }
}
