/*
 * Shows a paged news list with a swipeable highlight strip above it. onCreateView reads the "cmd"
 * argument and requests the first page; GetListNews hands the response to parserJsonGetListNews
 * and setValue on the UI thread, and setValue then rebuilds the pager and its dot indicators
 * through setPager. Pulling the list from its end sets the shared start_index field to the number
 * of loaded items and requests the next page. Parsing and list rendering read that field, so it
 * must be set before each request.
 */
package fragment;

import activity.DetailNewsActivity;
import activity.KCDialog;
import activity.WebActivity;

import adepter.AdapterListViewMenuNews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.ConfigActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.News;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;

public class ListNewsFragment extends Fragment {

	private PullToRefreshListView listViewNews;
	private LinearLayout lnPoint;
	private List<ImageView> listPoint;
	private ViewPager pager;
	AdapterListViewMenuNews adp;
	private List<News> listNews;
	private List<News> listNewsHilight;
	private Activity mActivity;
	/**
	 * Category sent with every request; stays empty when the fragment has no arguments.
	 */
	private String cmd = "";
	/**
	 * Offset of the page being loaded; 0 means replace the list, anything above 0 means append to
	 * it.
	 */
	private int start_index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container,
				false);
		mActivity = getActivity();
		initView(pageView);

		try {

			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// Runs after initView, so the views exist before any response can arrive.
				cmd = bundle.getString("cmd");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		GetListNews(0);

		return pageView;
	}

	/**
	 * The parameter only goes to the request; parsing and setValue decide between replace and
	 * append from the field, so callers set the field first.
	 */
	private void GetListNews(int start_index) {
		// Each request asks for 20 items starting at the given offset.
		CallService.apiGetListNews(mActivity, cmd, start_index, 20,new CallBackService() {
			@Override
			public void onSuccess(final Object obj) {

				try {
					final String json = (String) obj;
					// Parsing changes listNews, which the shown adapter reads, and setValue changes
					// views, so both are posted to the UI thread.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							parserJsonGetListNews(json);
							setValue();

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onServerError(final Object obj) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// If the error object is not a JsonStatus, the cast throws and the
							// catch below finishes the host activity.
							JsonStatus js = (JsonStatus) obj;
							// GlobalUtils.getText receives both the English and Thai messages to
							// pick the one shown.
							KCDialog.openDialog(mActivity,
									GlobalUtils.getText(js.friendly_msg_en,
											js.friendly_msg_th),
									new ConfigActivity(true, false));
						} catch (Exception e) {
							e.printStackTrace();
							mActivity.finish();
						}

					}
				});

			}

			@Override
			public void onError(String err) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						KCDialog.openDialog(mActivity,
								GlobalUtils.error_msg1, new ConfigActivity(
										true, false));
					}
				});

			}
		});
	}

	private void parserJsonGetListNews(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			// Items are read from the "data" object; if it or its "news" array is missing, the
			// outer catch stops parsing and lists already built stay as they are.
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data")
					.toString());

			// Highlights are rebuilt on every response, so the pager always shows only the latest
			// page's highlights.
			listNewsHilight = new ArrayList<News>();

			// With start_index 20, parsed items are added after the existing 20 instead of
			// replacing them.
			if (listNews == null || start_index == 0)
				listNews = new ArrayList<News>();

			JSONArray jsArr = data.getJSONArray("news");

			for (int i = 0; i < jsArr.length(); i++) {
				try {
					JSONObject item = jsArr.getJSONObject(i);

					// An item that fails to parse is skipped, so the list may hold fewer items
					// than the response sent.
					News news = News.parserJson(item.toString());
					listNews.add(news);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			jsArr = data.getJSONArray("news_hilight");

			for (int i = 0; i < jsArr.length(); i++) {
				try {
					JSONObject item = jsArr.getJSONObject(i);

					News news = News.parserJson(item.toString());
					listNewsHilight.add(news);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setValue() {
		if (listNews != null) {

			// Appending reuses the adapter, which holds the same listNews instance; a first load
			// builds a new adapter.
			if (adp != null && start_index != 0)
				adp.notifyDataSetChanged();
			else {
				adp = new AdapterListViewMenuNews(mActivity, listNews);
				listViewNews.setAdapter(adp);
			}

			listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the pull-to-refresh list puts a header row before the items
					position--;

					// A non-empty link opens a browser, and an empty link opens the detail screen
					// with the News object.
					if (listNews.get(position).link.length() > 0) {

						// A flag of 1 opens the in-app WebActivity; any other value hands the URI
						// to an external viewer.
						if (listNews.get(position).is_intenal_browser == 1) {
							Intent page = new Intent(mActivity,
									WebActivity.class);
							page.putExtra("url", listNews.get(position).link);
							startActivity(page);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(listNews.get(position).link));
							startActivity(intent);
						}
					
						
					} else {
						Intent page = new Intent(mActivity, DetailNewsActivity.class);
						page.putExtra("object", listNews.get(position));
						startActivity(page);
					}

				}
			});
			
			if(start_index>0){
				// After appending, the list scrolls one row past the last visible row, onto the
				// first newly added item when it was at the bottom.
				int old_pos=listViewNews.getRefreshableView().getLastVisiblePosition()+1;
				listViewNews.getRefreshableView().setSelection(old_pos);
			}
			

		}

		// The pager is rebuilt even when listNews is null, because highlights are parsed
		// separately.
		setPager();
	}

	private void setPager() {
		if (listNewsHilight != null) {
			// A fresh adapter is set on each response, so the pager starts again from its first
			// page.
			PagerNewsAdapter adp = new PagerNewsAdapter(mActivity,
					listNewsHilight);
			pager.setAdapter(adp);
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to the inactive drawable before the selected one is marked,
				// so exactly one dot is active.
				for (int i = 0; i < listNewsHilight.size(); i++) {
					listPoint.get(i).setBackgroundResource(R.drawable.ratio_small);
				}
				listPoint.get(position).setBackgroundResource(R.drawable.ratio_small_a);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Old dots are removed so the count matches the new highlights.
		if (lnPoint.getChildCount() > 0)
			lnPoint.removeAllViews();
		
		if(listPoint==null)
			listPoint=new ArrayList<ImageView>();
		else if(listPoint.size()>0){
			listPoint.clear();
		}
		// The first dot is always added and marked active, even when there are no highlights; for
		// three highlights this gives three dots with the first active.
		ImageView img=new ImageView(mActivity);
		img.setBackgroundResource(R.drawable.ratio_small_a);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only dots after the first get these params, giving them a 5-pixel left margin.
		lp.setMargins(5, 0, 0, 0);
		listPoint.add(img);
		lnPoint.addView(img);
		for (int i = 1; listNewsHilight != null && i < listNewsHilight.size(); i++) {
			ImageView img1=new ImageView(mActivity);
			img1.setBackgroundResource(R.drawable.ratio_small);
			img1.setLayoutParams(lp);
			listPoint.add(img1);
			lnPoint.addView(img1);
		}
	}

	private void initView(View v) {
		listViewNews = (PullToRefreshListView) v.findViewById(R.id.listProduct);
		pager = (ViewPager) v.findViewById(R.id.pager);

		// Set a listener to be invoked when the list should be refreshed.
		listViewNews.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listViewNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load the next page, starting after the items already shown.
				try {
					if (listNews != null)
						try {
							// With 40 items loaded, the next request starts at offset 40.
							start_index = listNews.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					else
						start_index = 0;
					GetListNews(start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The spinner closes after 500 ms whether or not the request has answered.
				listViewNews.postDelayed(new Runnable() {
					@Override
					public void run() {
						listViewNews.onRefreshComplete();
					}
				}, 500);

			}
		});

		lnPoint=(LinearLayout) v.findViewById(R.id.lnPoint);

	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_list_news;
	}

	public class PagerNewsAdapter extends PagerAdapter {

		private Activity ac;

		/**
		 * Keeps the given list itself, so the page count follows its size.
		 */
		public PagerNewsAdapter(Activity ac, List<News> news) {
			this.displays = news;
			this.ac = ac;
		}

		private final int IMAGE_INDEX_TOP = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;
		private List<News> displays = null;

		@Override
		public int getCount() {
			return displays.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// The page is inserted at child index 0 of the pager, and destroyItem later removes it
			// by view.
			View view = setInitView(position, collection);
			((ViewPager) collection).addView(view, 0);

			return view;
		}

		public View setInitView(final int position, View collection) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pageView = inflater.inflate(R.layout.adepter_pager_promotion, null);

			KcImageView img = (KcImageView) pageView.findViewById(R.id.img);
			TextView txtTitle = (TextView) pageView.findViewById(R.id.title);
			TextView txtDesc = (TextView) pageView.findViewById(R.id.desc);
			LinearLayout ln = (LinearLayout) pageView.findViewById(R.id.ln);
			ln.setVisibility(View.VISIBLE);

			// Thai text is used only when the global language is Thai; otherwise English is shown.
			if (GlobalUtils.lang == GlobalUtils.lang_TH) {
				txtTitle.setText(displays.get(position).title_th);
				txtDesc.setText(displays.get(position).desc_th);
			} else {
				txtTitle.setText(displays.get(position).title_en);
				txtDesc.setText(displays.get(position).desc_en);
			}

			// Only the first image of a highlight is loaded, with the launcher icon as
			// placeholder; with no images the view keeps its layout default.
			if (displays.get(position).images != null
					&& displays.get(position).images.size() > 0) {
				String currentDisplay = displays.get(position).images.get(0);
				if (currentDisplay != null) {
					img.loardUrlIamge(currentDisplay, R.drawable.ic_launcher, 0);
				}
			}
			// Clicks follow the same link routing as list rows: internal browser, external viewer,
			// or detail screen.
			pageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (displays.get(position).link.length() > 0) {
						if (displays.get(position).is_intenal_browser == 1) {
							Intent page = new Intent(mActivity,
									WebActivity.class);
							page.putExtra("url", displays.get(position).link);
							startActivity(page);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(displays.get(position).link));
							startActivity(intent);
						}
					} else {
						Intent page = new Intent(mActivity, DetailNewsActivity.class);
						page.putExtra("object", displays.get(position));
						startActivity(page);
					}

				}
			});
			return pageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so identity comparison matches a page to its view.
			return view == (View) object;
		}
	}
}
