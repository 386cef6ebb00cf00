/*
 * Shows a paged list of promotions that the user can narrow by category, filter ids and sort id,
 * and loads more items when pulled at the end. onCreateView reads "cmd" and "promotion_type" from
 * the arguments, builds the category list from GlobalUtils.group_cat, picks the starting cat_id
 * and sort_id, then asks for the first page through getListPromotionParnart. Each response is
 * parsed into listPromotion, and setValue then binds a new adapter or refreshes the existing one.
 * The Category, Filter and Sort buttons open picker activities with request codes 333, 111 and
 * 222. onActivityResult stores the chosen value and reloads from the first page, so start_index,
 * cat_id, sort_id and filter_id are state shared by every request.
 */
package fragment;

import activity.CategoriePromotionActivity;
import activity.DetailPromotionActivity;
import activity.FilterPromotionActivity;
import activity.SortPromotionActivity;
import activity.WebActivity;

import adepter.AdapterListViewMenuPromotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import model.Filter;
import model.ListFilter;
import model.ListSort;
import model.Promotion;
import model.Sort;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class ListPromotionFragment extends Fragment implements OnClickListener{
	private Activity mActivity;
	private PullToRefreshListView listViewPromotion;
	private List<Promotion> listPromotion;
	AdapterListViewMenuPromotion adp;
	private Button btnSort,btnFilter,btnCat;
	/**
	 * Ids chosen in the filter screen; null until a filter result arrives, and set back to null
	 * whenever the category changes.
	 */
	private String [] filter_id;
	private String cmd = "";
	/**
	 * Offset of the next page to request; 0 makes parserJsonGetListPromotion start a new list and
	 * makes setValue bind a new adapter.
	 */
	private int start_index = 0;
	private String sort_id = "";
	/**
	 * Selected category id, where "-1" is the All entry added in onCreateView; the Filter button
	 * does nothing while it is "-1".
	 */
	private String cat_id="";
	private ListSort listGroup;
	/**
	 * Values 1 and 2 limit the categories to the ids in GlobalUtils lists, and any other value
	 * keeps every category.
	 */
	private int promotion_type = 0;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container,
				false);
		mActivity = getActivity();
		initView(pageView);
		// The Filter button starts greyed and only gets the orange look once one specific category
		// is selected.
		btnFilter.setTextColor(Color.parseColor("#BDBDBD"));
		btnFilter.setBackgroundResource(R.drawable.register_);
		try {
			Bundle bundle = getArguments();
			if(bundle!=null){
				cmd = bundle.getString("cmd");
				promotion_type = bundle.getInt("promotion_type",0);
			}	
		} catch (Exception e) {
			promotion_type = 0;
			e.printStackTrace();
		}
		
		btnCat = getButtonR();
		listGroup = paserJsonGroupCat();
		// With a promotion type and more than one matching category, an All entry with id "-1" is
		// put first and selected, so the first load is not limited to one category.
		if(promotion_type != 0 && listGroup != null && listGroup.data.size() > 1){
			Sort sort_all = new Sort();
			sort_all.sort_id = "-1";
			sort_all.title_en = "All";
			sort_all.title_th = "ทั้งหมด";
			listGroup.data.add(0, sort_all);
			cat_id = "-1";
		}else{
			// Otherwise the category button is hidden; when exactly one category exists it becomes
			// cat_id and the first sort option becomes sort_id.
			btnCat.setVisibility(View.GONE);
			if(listGroup != null && listGroup.data.size() == 1){
				try {
					cat_id=listGroup.data.get(0).sort_id;
					// The sort options come from GlobalUtils.sort_promotions, and this overload
					// does not read cat_id, so every category gets the same sort list.
					ListSort sort_promotions = paserJson(GlobalUtils.sort_promotions,cat_id);
					if(sort_promotions!=null&&sort_promotions.data!=null&&sort_promotions.data.size()>0)
					sort_id = sort_promotions.data.get(0).sort_id;
					btnFilter.setTextColor(Color.parseColor("#FE9A2E"));
					btnFilter.setBackgroundResource(R.drawable.bg_button3);
				} catch (Exception e) {
				}
			}
		}
		// The picker gets the category list, a localized title and the current cat_id, and its
		// answer returns under request code 333.
		btnCat.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				if(listGroup!=null){
					Intent pageCat = new Intent(mActivity,CategoriePromotionActivity.class);
					pageCat.putExtra("list", listGroup);
					pageCat.putExtra("text", GlobalUtils.getText("Promotion", "โปรโมชั่น"));
					pageCat.putExtra("cat_id", cat_id);
					startActivityForResult(pageCat, 333);
				}									
			}
		});
		
		// For English all three labels are set; for Thai only the category label is set and the
		// other two keep their layout text.
		if(GlobalUtils.lang==GlobalUtils.lang_EN){
			btnFilter.setText("Filter");
			btnSort.setText("Sort");
			btnCat.setText("Category");
		}else{
			btnCat.setText("หมวดหมู่");
		}
		
		getListPromotionParnart(true);
		return pageView;
	}
	/**
	 * Returns the host's right-hand button when the host activity is a MainFragment, and null
	 * otherwise.
	 */
	private Button getButtonR(){
		Button button = null;
		if(getActivity()!=null&&getActivity() instanceof MainFragment){
			MainFragment mainFragment = (MainFragment) getActivity();
			button = mainFragment.getButtonR();
		}		
		return button;
	}
	private void getListPromotionParnart(final boolean reset){
			// A reset starts again from the first page, so setValue binds a new adapter to the new
			// list.
			if(reset)
			start_index = 0;
			// Requests 20 items from start_index with the current category, filter, sort and cmd;
			// both error callbacks are empty, so a failed request leaves the list as it was.
			CallService.apiPromotionListPartner(mActivity, "", cat_id, filter_id, sort_id, start_index, 20,cmd,
					new CallBackService() {
						@Override
						public void onSuccess(Object obj) {
							try {
								final String json = (String)obj;
								// The list is read by the shown adapter and setValue touches views, so
								// both are changed on the UI thread.
								mActivity.runOnUiThread(new Runnable() {											
									@Override
									public void run() {
										if(reset)
										listPromotion = new ArrayList<Promotion>();
										parserJsonGetListPromotion(json);
										setValue();		
									}
								});										
								
							} catch (Exception e) {
								e.printStackTrace();								
							}																
						}
						
						@Override
						public void onServerError(Object obj) {
						
						}
						
						@Override
						public void onError(String err) {
						}
					});
		
	}
	/**
	 * Parses on the callback thread and only posts setValue to the UI thread; the start_index
	 * parameter goes to the request, while parsing still reads the start_index field.
	 */
	private void getListPromotion(final int start_index){
		CallService.apiGetListPromotion(mActivity, cmd, start_index, 20, new CallBackService() {
			@Override
			public void onSuccess(Object obj) {
				try {
					String json = (String)obj;
					parserJsonGetListPromotion(json);
					mActivity.runOnUiThread(new Runnable() {											
						@Override
						public void run() {
							setValue();		
						}
					});										
					
				} catch (Exception e) {
					e.printStackTrace();								
				}																
			}
			
			@Override
			public void onServerError(Object obj) {
			
			}
			
			@Override
			public void onError(String err) {
			}
		});
	}
	/**
	 * Expects {"data":{"promotions":[...]}} and appends one Promotion per entry; an entry that
	 * fails to parse is skipped, and a response without data.promotions leaves the list untouched.
	 */
	private void parserJsonGetListPromotion(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
			// On the first page the list is replaced; on later pages items are added, so 20 loaded
			// items plus a page of 20 give 40.
			if(listPromotion == null|| start_index == 0){
				listPromotion = new ArrayList<Promotion>();
			}
			JSONArray jsArr = data.getJSONArray("promotions");
			for(int i=0; i<jsArr.length();i++){
				try {
					Promotion promotion = Promotion.parserJson(jsArr.getJSONObject(i).toString());
					listPromotion.add(promotion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void setValue() {
		if(listPromotion!=null){
			// A later page only notifies the existing adapter, because it is already bound to the
			// same listPromotion object.
			if(adp!=null&&start_index!=0){
				adp.notifyDataSetChanged();
			}else{
				adp = new AdapterListViewMenuPromotion(mActivity, listPromotion);
				listViewPromotion.setAdapter(adp);
			}
			
			// The click listener is installed again on every call and reads listPromotion when
			// clicked, so it always sees the current list.
			listViewPromotion.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// position counts the pull-to-refresh header row
					if(listPromotion.get(position-1).link!=null&&listPromotion.get(position-1).link.trim().length()>0){
						if(listPromotion.get(position-1).is_intenal_browser==1){
							Intent page = new Intent(mActivity, WebActivity.class);
							page.putExtra("url", listPromotion.get(position-1).link);
							startActivity(page);
						}
						else{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listPromotion.get(position-1).link));
							startActivity(intent);
						}
					}
					else{
						Intent page = new Intent(mActivity, DetailPromotionActivity.class);
						page.putExtra("object", listPromotion.get(position-1));
						startActivity(page);
					}								
									
				}
			});
			// After a later page, the list jumps to the row after the last visible one, so if row
			// 19 was last visible it selects 20, the first new item.
			if(start_index > 0 )
			{			
				int old_pos=listViewPromotion.getRefreshableView().getLastVisiblePosition() + 1;
				listViewPromotion.getRefreshableView().setSelection(old_pos);	
			}
		}
	}
	private void initView(View v) {
		listViewPromotion = (PullToRefreshListView) v
				.findViewById(R.id.listProduct);
		// Only pulling at the bottom triggers a refresh, and that refresh always means loading the
		// next page.
		listViewPromotion.setMode(Mode.PULL_FROM_END);
		listViewPromotion.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					if(listPromotion!=null){
						try {
							// The next offset equals the number of items already held, so with 40
							// items the request starts at 40.
							start_index = listPromotion.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
						
					}else{
						start_index = 0;
					}
					if(cat_id.equals("-1")){
						getListPromotionParnart(false);
					}else{
						getListPromotionParnart(false);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The pull indicator is closed after 500 ms whether or not the request has
				// finished.
				listViewPromotion.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listViewPromotion.onRefreshComplete();
					}
				}, 500);
			}
		});
		btnSort = (Button) v.findViewById(R.id.btnSort);
		btnFilter = (Button) v.findViewById(R.id.btnFilter);
		btnSort.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
	}			
	private int contentLayoutInFlateID() {
		return R.layout.fragment_list_promotion;
	}
	/**
	 * Reads the "sub_items" of the first entry in GlobalUtils.group_cat and returns null if that
	 * JSON cannot be read.
	 */
	public ListSort paserJsonGroupCat(){		
		JSONArray jroot = GlobalUtils.group_cat;
		ListSort list = new ListSort();
		// For types 1 and 2 the outer loop walks the allowed ids, so the order follows that list:
		// allowed ["5","2"] with sub_items 2, 5, 7 gives 5 then 2, and a repeated allowed id is
		// added twice.
		if(promotion_type == 1){
			try {
				JSONArray sub_items = jroot.getJSONObject(0).getJSONArray("sub_items");
				for(int i=0;i<GlobalUtils.promotions_categories.size();i++){
					for(int j=0;j<sub_items.length();j++){
						String id = sub_items.getJSONObject(j).getString("cat_id");
						String title_en = sub_items.getJSONObject(j).getString("title_en");
						String title_th = sub_items.getJSONObject(j).getString("title_th");
						if(GlobalUtils.promotions_categories.get(i).equals(id)){
							try {
								Sort s = new Sort();
								s.sort_id = id;
								s.title_en = title_en;
								s.title_th = title_th;
								list.data.add(s);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}	
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}else if(promotion_type ==2){
			try {
				JSONArray sub_items = jroot.getJSONObject(0).getJSONArray("sub_items");
				for(int i=0;i<GlobalUtils.partner_promotions_categories.size();i++){
					for(int j=0;j<sub_items.length();j++){
						String id = sub_items.getJSONObject(j).getString("cat_id");
						String title_en = sub_items.getJSONObject(j).getString("title_en");
						String title_th = sub_items.getJSONObject(j).getString("title_th");
						if(GlobalUtils.partner_promotions_categories.get(i).equals(id)){
							try {
								Sort s = new Sort();
								s.sort_id = id;
								s.title_en = title_en;
								s.title_th = title_th;
								list.data.add(s);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}	
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}else{
			// Any other type keeps every sub_item in JSON order.
			try {
				JSONArray sub_items = jroot.getJSONObject(0).getJSONArray("sub_items");
				for(int i=0;i<sub_items.length();i++){
					String id = sub_items.getJSONObject(i).getString("cat_id");
					String title_en = sub_items.getJSONObject(i).getString("title_en");
					String title_th = sub_items.getJSONObject(i).getString("title_th");
					try {
						Sort s = new Sort();
						s.sort_id = id;
						s.title_en = title_en;
						s.title_th = title_th;
						list.data.add(s);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
		return null;
	}
	//filter
	public ListFilter paserJson(JSONObject jroot,String cat_id){
		ListFilter filter = null;
		try {
			filter = new ListFilter();		
			JSONArray item = jroot.getJSONArray(""+cat_id);
			for(int i=0;i<item.length();i++){
				try {
					Filter f = Filter.parserJson(item.getJSONObject(i).toString());
					filter.data.add(f);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}		
		return filter;
	}
	//sort
	
	public ListSort paserJson(JSONArray jroot,String cat_id){
		try {
			ListSort sort = new ListSort();
			JSONArray sub_items = jroot;
			for(int i=0;i<sub_items.length();i++){
				String id = sub_items.getJSONObject(i).getString("sort_id");
				String title_en = sub_items.getJSONObject(i).getString("title_en");
				String title_th = sub_items.getJSONObject(i).getString("title_th");
				try {
					Sort s = new Sort();
					s.sort_id = id;
					s.title_en = title_en;
					s.title_th = title_th;
					sort.data.add(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return sort;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFilter:
			// Filter lists are stored per category id, so no filter screen opens while All is
			// selected or when the category has no filter entries.
			if(!cat_id.equals("-1")){
				ListFilter filter = paserJson(GlobalUtils.group_filter, cat_id);
				if(filter!=null){
					if(filter.data.size()>0){
						Intent page = new Intent(mActivity, FilterPromotionActivity.class);
						page.putExtra("listFilter", filter);
						page.putExtra("text", GlobalUtils.getText("filter", "ตัวกรอง"));
						page.putExtra("isMuti", true);
						// The current filter_id goes with the list as "arr_sortid", and the chosen
						// ids come back as "catid" under request code 111.
						page.putExtra("arr_sortid", filter_id);
						startActivityForResult(page, 111);
					}
				}
			}
			
			break;
		case R.id.btnSort:
			ListSort sort_promotions = paserJson(GlobalUtils.sort_promotions,cat_id);
			if(sort_promotions!=null){
				if(sort_promotions.data.size()>0){
					Intent page = new Intent(mActivity, SortPromotionActivity.class);
					page.putExtra("listSort", sort_promotions);
					page.putExtra("isMuti", false);
					// The picker gets the current sort_id and returns a single choice as "sort"
					// under request code 222.
					page.putExtra("sort", sort_id);
					startActivityForResult(page, 222);
				}
			}
			break;
	
		default:
			break;
		}		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only used when the picker returned RESULT_OK with data, and each accepted
		// choice reloads from the first page.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 111:
				if(data!=null){
					filter_id = data.getExtras().getStringArray("catid");
					getListPromotionParnart(true);
                }
				break;
			case 222:
				if(data!=null){
					sort_id = data.getExtras().getString("sort");					
					getListPromotionParnart(true);
                }
				break;
			case 333:
				if(data!=null){
					try {
						cat_id = data.getExtras().getString("catid");
						// Choosing All clears the filter, sets sort_id to "-1" and greys the
						// Filter button again.
						if(cat_id.equals("-1")){
							filter_id = null;
							sort_id = "-1";
							btnFilter.setBackgroundResource(R.drawable.register_);
							btnFilter.setTextColor(Color.parseColor("#BDBDBD"));
							getListPromotionParnart(true);
						}else{
							// Filter ids belong to the previous category, so they are dropped and
							// the sort falls back to the first sort option.
							filter_id = null;
	
							ListSort sort_promotions = paserJson(GlobalUtils.sort_promotions,cat_id);
							if(sort_promotions!=null&&sort_promotions.data!= null && sort_promotions.data.size()>0)
							sort_id = sort_promotions.data.get(0).sort_id;
							btnFilter.setTextColor(Color.parseColor("#FE9A2E"));
							btnFilter.setBackgroundResource(R.drawable.bg_button3);
							getListPromotionParnart(true);
						}
						
					} catch (Exception e) {
					}															
                }
				break;
			default:
				break;
			
			}
		}
		
	}
	
}
