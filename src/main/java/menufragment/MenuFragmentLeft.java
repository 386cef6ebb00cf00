/*
 * Builds the left sliding-menu list from a fixed set of DataMenu rows chosen by language and turns
 * a row tap into a content change in the host activity. getTempMenuData picks the Thai or English
 * rows from GlobalUtils.lang, and setDataListMenu wraps whatever list it gets in a new
 * AdepterMenu, which update and refresh reuse. onListItemClick switches on the row's event code:
 * most codes create a fragment, set the sliding menu's touch mode and hand the fragment with a
 * header to the host, while a few start another activity and return early. Host calls take effect
 * only when the activity is a MainFragment.
 */
package menufragment;

import activity.LoginActivity;
import activity.WebActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenrarel.teegee.R;

import fragment.CSIFragment;
import fragment.ColorFragment;
import fragment.ContactUSFragment;
import fragment.FAQ2Fragment;
import fragment.FavoritFragment;
import fragment.HomeFragment;
import fragment.ListBookingFragment;
import fragment.ListNewsFragment;
import fragment.ListProductFragment;
import fragment.ListPromotionFragment;
import fragment.MainFragment;
import fragment.MapFragment;
import fragment.MyCouponFragment;
import fragment.MyDeviceFragment;
import fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

import model.DataMenu;

import utils.GlobalUtils;

public class MenuFragmentLeft extends ListFragment {
	public static final String actionUpdateMenu = "actionUpdateMenu";
	public static int numNew = 0;
	/**
	 * Rows the adapter currently shows; onListItemClick indexes it by position, so it must be the
	 * same list handed to the adapter, and it stays null until onCreateView runs.
	 */
	private List<DataMenu> listData;
	/**
	 * Records the GlobalUtils.lang value in effect when the rows were last built, set in
	 * onCreateView and update.
	 */
	public int land = 1;
	public MenuFragmentLeft() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rows are rebuilt on every view creation, so a language change made while the view was
		// gone shows up once it is recreated.
		listData = getTempMenuData();
		setDataListMenu(getActivity(), listData);
		land = GlobalUtils.lang;
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Returns the field itself, so changes made by a caller reach the rows onListItemClick reads.
	 */
	public List<DataMenu> getMenuItem(){
		return listData;
	}
	
	/**
	 * The last constructor argument is the event code onListItemClick switches on, and it is not
	 * the position: position 9 (Settings) carries code 16 and position 10 (coupons) carries code
	 * 10. Only the first row and the coupon row have a non-empty fifth argument and a true flag.
	 */
	private List<DataMenu> getTempMenuData() {
		List<DataMenu> listData = new ArrayList<DataMenu>();
		// Any language other than lang_TH gets the English rows; both branches keep the same order
		// and event codes, so a position means the same item in either language.
		if(GlobalUtils.lang == GlobalUtils.lang_TH){
			listData.add(new DataMenu(" หน้าแรก", false, true,R.drawable.icon_home, 		"Menu",1));
			listData.add(new DataMenu(" โปรโมชั่น", 			false, false, R.drawable.icon_promotion, "",2));
			listData.add(new DataMenu(" รายการสินค้า", 		false, false, R.drawable.icon_product,	"",3));
			listData.add(new DataMenu(" ข่าวสารและกิจกรรม",		false, false, R.drawable.icon_news, 		"",4));
			listData.add(new DataMenu(" สาขาทีจี โฟน", 		false, false, R.drawable.icon_location, 	"",5));
			listData.add(new DataMenu(" ให้ความเห็นการบริการ", 	false, false, R.drawable.icon_ask, 		"",6));
			listData.add(new DataMenu(" ติดต่อเรา", 			false, false, R.drawable.icon_contact, 	"",7));
			listData.add(new DataMenu(" ทีจี โฟนแฟนเพจ",   	false, false, R.drawable.icon_fan, 		"",8));
			listData.add(new DataMenu(" คำถามที่พบบ่อย",   	false, false, R.drawable.icon_quation, 	"",9));
			listData.add(new DataMenu(" ตั้งค่า", false, false, R.drawable.icon_setting, 			"", 16));
			
			listData.add(new DataMenu(" คูปองของฉัน", true, false, R.drawable.icon_coupon, 		"รายการของฉัน",10));
			listData.add(new DataMenu(" รายการที่ชื่นชอบของฉัน", false, false, R.drawable.menu_favolite, 	"",11));
			listData.add(new DataMenu(" สินค้าที่อยากได้", false, false, R.drawable.menu_product_like, 	"",12));
			listData.add(new DataMenu(" รายการจองของฉัน", false, false, R.drawable.icon_booking, 	"",13));
			listData.add(new DataMenu(" อุปกรณ์ของฉัน", false, false, R.drawable.icon_your_element, "",14));
		}else{
			listData.add(new DataMenu(" Home", 				false, true, R.drawable.icon_home, 		   "Menu",1));
			listData.add(new DataMenu(" Promotions", 		false, false, R.drawable.icon_promotion, 		"",2));
			listData.add(new DataMenu(" Products", 			false, false, R.drawable.icon_product,		"",3));
			listData.add(new DataMenu(" News and Activities",		false, false, R.drawable.icon_news, 			"",4));
			listData.add(new DataMenu(" TG FONE Shop", 			false, false, R.drawable.icon_location, 		"",5));
			listData.add(new DataMenu(" CSI",		 	    false, false, R.drawable.icon_ask, 			"",6));
			listData.add(new DataMenu(" Contact Us", 		false, false, R.drawable.icon_contact, 	    "",7));
			listData.add(new DataMenu(" TG FONE Fanpage",   false, false, R.drawable.icon_fan, 			"",8));
			listData.add(new DataMenu(" FAQs",   false, false, R.drawable.icon_quation, "",9));
			listData.add(new DataMenu(" Settings", false, false, R.drawable.icon_setting, 		"", 16));
			
			listData.add(new DataMenu(" My Coupon", true, false, R.drawable.icon_coupon,		 "รายการของฉัน",10));
			listData.add(new DataMenu(" My Favourite", false, false, R.drawable.menu_favolite,	"",11));
			listData.add(new DataMenu(" My Wishlist", false, false, R.drawable.menu_product_like,"",12));
			listData.add(new DataMenu(" My Booking", false, false, R.drawable.icon_booking, 	"",13));
			listData.add(new DataMenu(" My Device", false, false, R.drawable.icon_your_element, "",14));
		}
		
		return listData;
	}
	
	/**
	 * Call after GlobalUtils.lang changes: it records the language, rebuilds the rows in that
	 * language and replaces the adapter.
	 */
	public void update(){
		land = GlobalUtils.lang;
		listData = getTempMenuData();
		setDataListMenu(getActivity(), listData);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Each call creates a new adapter over the given list, so the view redraws from it.
	 */
	public void setDataListMenu(Activity ac, List<DataMenu> listData)
	{
		AdepterMenu adapter = new AdepterMenu(ac, listData);
		setListAdapter(adapter);
	}
	
	/**
	 * Resets the highlight flag on every row of the given list; an empty list does nothing and a
	 * null list throws.
	 */
	public void clearHilight(List<DataMenu> listData)
	{
		for (int i=0; i<listData.size(); i++)
		{
			listData.get(i).setHilight(false);
		}
	}
	
	/**
	 * Redraws the existing rows without rebuilding them, so the labels stay in the language they
	 * were built in.
	 */
	public void refresh()
	{
		setDataListMenu(getActivity(), listData);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		Fragment newContent = null;
		Bundle bundle = new Bundle();
		// The position indexes listData directly, which holds only while the adapter shows this
		// same list.
		DataMenu currentMenu = listData.get(position);
		// Worked example: tapping position 9 reads event 16, creates a SettingFragment, turns
		// touch off and uses the row's label as the header.
		switch (currentMenu.event)
		{
		case 1: // home
			newContent = new HomeFragment();
			// Home sets TOUCHMODE_MARGIN; every other fragment case here sets TOUCHMODE_NONE.
			setTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case 2: // promotions
			newContent = new ListPromotionFragment();
			// The bundle only reaches the fragment through setArguments further down.
			bundle.putInt("promotion_type", 1);
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 3: // products
			newContent = new ListProductFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 4: // news
			newContent = new ListNewsFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 5: // branches
			newContent = new MapFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 16: // settings
			newContent = new SettingFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 6: // CSI
			newContent = new CSIFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 9: // FAQ
			newContent = new FAQ2Fragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 8: // fanpage, opened in a web page
			// This case starts a web activity and returns before the header, logo and switch
			// steps, so the current content and touch mode stay as they are.
			Intent page = new Intent(getActivity(), WebActivity.class);
			page.putExtra("url", GlobalUtils.getText(GlobalUtils.fanpage_url_en, GlobalUtils.fanpage_url));
			page.putExtra("header", GlobalUtils.getText("TG FONE Fanpage", "ทีจี โฟนแฟนเพจ"));
			startActivity(page);
			return;
		case 7: // contact us
			newContent = new ContactUSFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 10: // my coupons
			newContent = new MyCouponFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 11: // my favourites
			newContent = new FavoritFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 12: // my wishlist
			// The wishlist reuses the product list fragment; the isWishPage argument is what sets
			// it apart from code 3.
			newContent = new ListProductFragment();
			bundle.putBoolean("isWishPage", true);
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 13: // my bookings
			newContent = new ListBookingFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 14: // my devices
			newContent = new MyDeviceFragment();
			setTouchMode(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 15: // logout
			// Order matters here: the session is cleared and the list redrawn before the login
			// screen starts, then the host activity is finished, so there is nothing to switch to.
			GlobalUtils.Logout(getActivity());
			refresh();
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			getActivity().finish();
			return;
		case 20: // payment gateway test page
			Intent page2 = new Intent(getActivity(), WebActivity.class);
			String url = "https://app.example/kbank_gateway.php?token_id=YOUR_TOKEN_ID&detail=115120000019&invoice_id=115120000019&amount=124400&is_pay_by_installment=0&installment=0";
			page2.putExtra("url", url);
			page2.putExtra("header", "TEST WEB");
			startActivity(page2);
			return;
		default:
			// Any code without a case gets a plain white ColorFragment.
			newContent = new ColorFragment(R.color.white);
			break;
		}
		
		
		setDataListMenu(getActivity(), listData);
		String nameHeader = currentMenu.getText();
		// Home gets a fixed header and shows the logo; every other item uses its own label and
		// hides it.
		if(currentMenu.event == 1){
			nameHeader = "TG Fone";
			setLogo(true);
		}else{
			setLogo(false);
		}
		
		// Arguments are set even when the bundle is empty, so each new fragment has a non-null
		// argument bundle.
		newContent.setArguments(bundle);
		switchFragment(newContent, nameHeader);
	}
	
	/**
	 * Does nothing if the host is not a MainFragment, and any exception from the host call is
	 * swallowed.
	 */
	private void setLogo(boolean show){
		try{
			if (getActivity() instanceof MainFragment){
				MainFragment fca = (MainFragment)getActivity();
				fca.setLogo(show);
			}
		}catch(Exception e){
			
		}
	}
	
	private void setTouchMode(int mode){
		try{
			if (getActivity() instanceof MainFragment){
				MainFragment fca = (MainFragment)getActivity();
				fca.setTouchMode(mode);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Returns quietly when detached or when the host is not a MainFragment, so the tap then
	 * changes nothing on screen.
	 */
	private void switchFragment(Fragment fragment, String nameHeader) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof MainFragment){
			MainFragment fca = (MainFragment)getActivity();
			fca.switchContent(fragment,nameHeader);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
