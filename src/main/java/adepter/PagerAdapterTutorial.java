/*
 * Builds the pages of a tutorial ViewPager from a list of Tutorial entries and sends button taps
 * to a CallBackAdepterTutorial. instantiateItem inflates each page through setInitView and adds it
 * to the pager. destroyItem removes it, and isViewFromObject matches by identity because the page
 * object is the view itself. setInitView sets the text and the buttons from the position: the
 * first page hides Prev, and the last page hides Next and labels Prev as Start or Back, depending
 * on isFirst.
 */
package adepter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Tutorial;

import utils.GlobalUtils;

public class PagerAdapterTutorial extends PagerAdapter {
	private List<Tutorial> displays = null;
	
	private  final int IMAGE_INDEX_TOP = 0;
	private  final int IMAGE_INDEX_BOTTOM = 1;
	private Activity ac = null;
	private CallBackAdepterTutorial cb = null;
	
	private boolean isFirst = false;
	
	public PagerAdapterTutorial(Activity ac, List<Tutorial> data, CallBackAdepterTutorial cb,boolean isFirst) {
		displays = data;
		this.ac = ac;
		this.cb = cb;
		this.isFirst = isFirst;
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
		view = inflater.inflate(R.layout.adepter_tutorial, null);
	       
		TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
		
		Button btnNext = (Button) view.findViewById(R.id.btnNext);
		Button btnPrev = (Button) view.findViewById(R.id.btnPrev);
		
		
		final Tutorial currentDisplay = displays.get(position);
		
		// A null entry leaves the page with its layout defaults and with no click listener on
		// either button.
		if(currentDisplay != null){
			// The first piece of th becomes the header and the remaining pieces are joined back in
			// order as the description, both rendered from HTML markup.
			String arr[] = currentDisplay.th.split("");
			txtHeader.setText(Html.fromHtml(""+arr[0]));
			String desc="";
			for(int i=1;i<arr.length;i++){
				desc = desc+arr[i]+"";
			}
			txtDesc.setText(Html.fromHtml(""+desc));
			
			btnPrev.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
				    if(cb != null){
				    	// Only when isFirst is set and this is the last page does Prev end the
				    	// tutorial through onClickStart; every other case goes back a page.
				    	if(!isFirst) cb.onClickPrev();
				    	else{
							if(position == getCount()-1) cb.onClickStart();
							else cb.onClickPrev();
						}
				    }
			    }
						
			});
			
			// Only English replaces the Next label here; for other languages the layout's own text
			// stays.
			if(GlobalUtils.lang==GlobalUtils.lang_EN){
				btnNext.setText("Next");
			}
			
			btnNext.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v){
				    if(cb != null){
				    	cb.onClickNext();
				    }
			    }
						
			});
			
			if(position==0){
				btnPrev.setVisibility(View.GONE);
			}else{
				btnPrev.setVisibility(View.VISIBLE);
			}
			
			if(position==getCount()-1){
				if(isFirst){
					btnPrev.setText(GlobalUtils.getText("Start",""));
				}else{
					btnPrev.setText(GlobalUtils.getText("Back",""));
				}
				btnNext.setVisibility(View.GONE);
			}else{
				btnNext.setVisibility(View.VISIBLE);
			}
			
		}
		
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
