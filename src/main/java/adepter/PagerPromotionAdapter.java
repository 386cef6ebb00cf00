/*
 * Supplies the pages of a promotion banner ViewPager, one image page per Promotion, and opens the
 * promotion's target when a page is tapped. instantiateItem inflates each page through setInitView
 * and adds it to the pager, and destroyItem removes it. isViewFromObject matches by identity since
 * the page object is the view. A tap leads to the in-app WebActivity, an outside ACTION_VIEW
 * handler, or DetailPromotionActivity, chosen from the entry's link and is_intenal_browser fields.
 */
package adepter;

import activity.DetailPromotionActivity;
import activity.WebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenrarel.teegee.R;

import fragment.HomeFragment;

import java.util.List;

import model.Promotion;

import view.KcImageView;

public class PagerPromotionAdapter extends PagerAdapter {
	private List<Promotion> displays = null;
	
	private  final int IMAGE_INDEX_TOP = 0;
	private  final int IMAGE_INDEX_BOTTOM = 1;
	private Activity ac = null;
	
	public PagerPromotionAdapter(Activity ac, List<Promotion> data) {
		displays = data;
		this.ac = ac;
	}
	
	@Override
	public int getCount() {
		return displays.size();
	}
 
	@Override
	public Object instantiateItem(View collection, int position) {
      
		View view = setInitView(position, collection);
		 
		((ViewPager) collection).addView(view, 0);
	
		return view;
	}
	
	// create view page and inflate from xml to here
	public View setInitView(final int position, View collection){
		LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view;
		view = inflater.inflate(R.layout.adepter_pager_promotion, null);
		KcImageView img = (KcImageView)view.findViewById(R.id.img);
		final Promotion currentDisplay = displays.get(position);
		
		
		// Only the first image URL is passed on; a null entry or a null or empty image list leaves
		// the layout's default image.
		if(currentDisplay != null && currentDisplay.images != null && currentDisplay.images.size() > 0){
            img.loardUrlIamge(currentDisplay.images.get(0) , R.drawable.ic_launcher , IMAGE_INDEX_TOP);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The static flag on HomeFragment is cleared before any of the three screens is
				// started.
				HomeFragment.isLoad = false;
				// The entry is read again from displays at tap time, and a link that is only
				// whitespace counts as no link.
				if(displays.get(position).link != null && displays.get(position).link.trim().length() > 0){
					if(displays.get(position).is_intenal_browser == 1){
						Intent page = new Intent(ac, WebActivity.class);
						page.putExtra("url", displays.get(position).link);
						ac.startActivity(page);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(displays.get(position).link));
						ac.startActivity(intent);
					}
				}else{
					Intent page = new Intent(ac, DetailPromotionActivity.class);
					// putExtra is given the whole Promotion, so Promotion must be Serializable or
					// Parcelable for this call to compile.
					page.putExtra("object", displays.get(position));
					ac.startActivity(page);
				}
			}
			
	    });
		
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

}
