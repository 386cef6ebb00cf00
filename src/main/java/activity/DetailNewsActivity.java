/*
 * Shows one news item: title, description and a swipeable pager of its images. The News arrives in
 * the "object" intent extra; a non-blank "object_id" extra also fetches the item from the server,
 * and setPage redraws when the reply arrives. The share button opens utilFacebookActivity with
 * request code 147, and a RESULT_OK return reports the share, refreshes the saved user profile
 * from the reply and shows a dialog when points were given. mNews is the state read by setPage,
 * shareFacebook and shareComplete, and initView must run before setPage because setPage writes
 * into the views it finds.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import java.io.File;

import json.JsonStatus;

import model.ActivityResult;
import model.News;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;

public class DetailNewsActivity extends KcActivity {
	/**
	 * Held so the anonymous callbacks and listeners can pass this activity as the context.
	 */
	private Activity mActivity;
	
	private Button btnBack;
	private Button btnShare;
	
	private TextView txtHeader;
	
	
	
	private ViewPager pager ;

	private News mNews;
	private TextView txtTitleDetail;
	private TextView txtDetail;
	/**
	 * Blank means no server fetch; filled from the "object_id" extra.
	 */
	private String object_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_detailnews);
		
		mActivity = this ;
		
		// Default so the check before getDetailById sees a blank id when there are no extras.
		object_id = "";
		if(getIntent().getExtras() != null){
			try {
				mNews = (News)(getIntent().getExtras().get("object"));
				
			} catch (Exception e) {
				e.printStackTrace();
				mNews = null ;
			}
			try {
				object_id = (getIntent().getExtras().getString("object_id"));
				
			} catch (Exception e) {
				e.printStackTrace();
				object_id = "";
			}
			
			
		}
		
		initView(); 
		
		// Draws the intent's copy first; the fetch below may replace it later.
		setPage();
		
		// getString returns null for a missing key, so both null and blank ids skip the fetch.
		if(object_id!=null && object_id.trim().length()>0){
			getDetailById();
		}
		
		
	}
	
	/**
	 * Each callback moves to the UI thread with runOnUiThread before it touches views or opens
	 * dialogs.
	 */
	private void getDetailById(){
		CallService.apiGetNewsDetail(mActivity, GlobalUtils.userProfile.token_id, object_id, new CallBackService() {
			@Override
			public void onSuccess(final Object obj) {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							String json = (String)obj;
							// If parsing fails, mNews keeps its old value and setPage redraws the
							// same item.
							parserJsonGetListNews(json);
							setPage();
						} catch (Exception e) {
							e.printStackTrace();	
						}
					}
				});
			}
			@Override
			public void onServerError(final Object obj) {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							JsonStatus js = (JsonStatus)obj;
							boolean isLogout = false ;
							// Only a force_logout of 1 sets the second ConfigActivity flag; any
							// other value passes false.
							if(js.force_logout == 1){
								isLogout = true ;
							}
							
							KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en,js.friendly_msg_th),new ConfigActivity(true, isLogout));		
						} catch (Exception e) {
							e.printStackTrace();	
							// If the error object is not a JsonStatus or the dialog fails, the
							// screen closes.
							DetailNewsActivity.this.finish();
						}			
					}
				});			
			}
			@Override
			public void onError(final String err) {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							KCDialog.openDialog(mActivity, GlobalUtils.error_msg1,new ConfigActivity(true, false));	
						} catch (Exception e) {
							e.printStackTrace();
							DetailNewsActivity.this.finish();
						}
											
					}
				});
			}
		});
	}
	
	/**
	 * Reads data.activity_result.user_details from a share reply into GlobalUtils.userProfile. It
	 * evicts the profile image URL from the disc and memory caches, carries three fields over from
	 * the saved profile, then saves. Any exception is only logged, leaving whatever was assigned
	 * so far.
	 */
	private void parserJsonLogin(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			js = new MWZJsonObject(js.getJSONObject("data").getJSONObject("activity_result").toString());
			GlobalUtils.userProfile = UserProfile.parserJson(js.getJSONObject("user_details").toString());
			if(GlobalUtils.userProfile != null){
				// Sets up the ImageLoader singleton so its disc and memory caches can be reached
				// below.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).build(); 
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				File file = imageLoader.getDiscCache().get(GlobalUtils.userProfile.image);
				if (file.exists()) {
			            file.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image,imageLoader.getMemoryCache());

				// The locally saved passport, use_passport and address2 overwrite the server's
				// values, so they survive the save.
				UserProfile temp = UserProfile.getUserProfile(mActivity);
				if(temp != null){
					GlobalUtils.userProfile.passport = temp.passport;
					GlobalUtils.userProfile.use_passport = temp.use_passport;
					GlobalUtils.userProfile.address2 = temp.address2;
				}
				UserProfile.save(mActivity, GlobalUtils.userProfile);
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps only the first element of data.news; an empty array throws, is logged, and mNews stays
	 * unchanged.
	 */
	private void parserJsonGetListNews(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			js = new MWZJsonObject(js.getJSONObject("data").toString());
			mNews = News.parserJson(js.getJSONArray("news").getJSONObject(0).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnShare = (Button) findViewById(R.id.btnShare);
		pager = (ViewPager) findViewById(R.id.pager);
		// Only English changes the share label; other languages keep the layout text.
		if(GlobalUtils.lang == GlobalUtils.lang_EN){
			btnShare.setText("Share");
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DetailNewsActivity.this.finish();
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				shareFacebook();
			}
		});

		txtTitleDetail = (TextView)findViewById(R.id.txtTitleDetail);
		txtDetail = (TextView)findViewById(R.id.txtDetail);
		txtHeader = (TextView) findViewById(R.id.txt_header_title);
		// Cleared so no layout placeholder text shows before setPage fills them.
		txtDetail.setText("");
		txtHeader.setText("");
		txtTitleDetail.setText("");		

	}
	
	/**
	 * A new adapter on each call lets the redraw after the fetch replace the old pages.
	 */
	private void setPage(){
		if(mNews != null){
			txtHeader.setText(GlobalUtils.getText(mNews.title_en, mNews.title_th));
			txtTitleDetail.setText(GlobalUtils.getText(mNews.title_en, mNews.title_th));
			txtDetail.setText(GlobalUtils.getText(mNews.desc_en, mNews.desc_th));
			
			PagerNewsAdapter adp = new PagerNewsAdapter(mActivity, mNews);
			pager.setAdapter(adp);
				
		}
	}
	
	private void shareFacebook(){
		if(mNews != null){
			Intent i = new Intent(mActivity,  utilFacebookActivity.class);
			i.putExtra("title", GlobalUtils.getText(mNews.title_en, mNews.title_th));
			i.putExtra("desc", GlobalUtils.getText(mNews.desc_en, mNews.desc_th));
			// An empty string is sent when the item has no images.
			if(mNews.images!=null && mNews.images.size()>0)
				i.putExtra("img", mNews.images.get(0));
			else
				i.putExtra("img", "");
			// For example, news_id 12 gives share_link followed by
			// "?action=newsdetail&object_id=12".
			i.putExtra("url", GlobalUtils.share_link+"?action="+"newsdetail"+"&object_id="+mNews.news_id);
			i.putExtra("type", 2);
			// 147 is the request code checked in onActivityResult.
			startActivityForResult(i, 147);
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled share or any other request code skips the report.
		if (resultCode == RESULT_OK  && requestCode == 147) {		       			
			shareComplete();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void shareComplete(){
		if(GlobalUtils.userProfile != null && mNews != null){
			// Server and network errors are ignored without any message.
			CallService.apiShareComplete(mActivity, GlobalUtils.userProfile.token_id, 2, mNews.news_id, new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								String json = (String)obj;
								// Points are read from data.activity_result, and parserJsonLogin
								// reads the same reply again to refresh the profile.
								ActivityResult result = ActivityResult.parserJson(new JSONObject(json).getJSONObject("data").getJSONObject("activity_result").toString());
								parserJsonLogin(json);
								if(result.points>0)
									KCDialogLvl.openDialog(mActivity, result.points);
							} catch (Exception e) {
								e.printStackTrace();	
							}
						}
					});
				}
				@Override
				public void onServerError(final Object obj) {
				}
				@Override
				public void onError(final String err) {
				}
			});
		}
	}	
	
	/**
	 * One page per image URL in the news item's images list.
	 */
	public class PagerNewsAdapter extends PagerAdapter{
		private final int IMAGE_INDEX_TOP = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;

		
		private News displays = null;
		private Activity ac = null;
	 
		public PagerNewsAdapter(Activity ac, News mNews){
			displays = mNews;
			this.ac = ac;
		}
		
		@Override
		public int getCount() {
			return displays.images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = setInitView(position, collection);
			((ViewPager) collection).addView(view,0);
			return view;
		}
		
		public View setInitView(int position, View collection){
			
			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; instantiateItem attaches it to the ViewPager.
			View pageView = inflater.inflate(R.layout.adepter_pager_promotion, null);
			KcImageView img = (KcImageView)pageView.findViewById(R.id.img);
			String currentDisplay = displays.images.get(position);
			// A null URL leaves the image view as the layout defines it.
			if (null != currentDisplay) {
				img.loardUrlIamge(currentDisplay,R.drawable.ic_launcher, 0);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			return pageView;
		}
		
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		
	} 
	
}
