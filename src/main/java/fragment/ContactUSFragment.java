/*
 * Shows a list of branches ordered by DialogListBranch.ComparatorDistacen, a search field that
 * narrows it by name, and the user's personal sales contact fetched from the server with a call
 * button. Branch taps open DetailBranchActivity for the branch at that position in listBranchTemp,
 * the list that setPage builds and the search watcher replaces on every edit. Both help panels
 * open dialogs with request code 446, and onActivityResult passes a confirmed id to setSale, which
 * saves it and then calls getSale again so setPageSale redraws the contact. A location helper is
 * opened when the view is created and closed in onDestroy.
 */
package fragment;

import activity.DetailBranchActivity;
import activity.DialogListBranch;
import activity.KCDialogForgot;
import activity.KCDialogSale;

import adepter.AdapterListViewContactUS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.teegee.R;

import gps.LocationManagerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import model.Branch;
import model.SaleDetail;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;

public class ContactUSFragment extends Fragment{

	public final static String tag = ContactUSFragment.class.getSimpleName();
	private Activity mActivity;
	private ListView listView;
	private FrameLayout flHelp,flHelp2,flSearch;
	private EditText edtSearch;
	private TextView txtName,txtPhonenumber;
	private Button btnCall;
	private SaleDetail sale;
	private LocationManagerHelper gpsHelper;
	
	/**
	 * Branches currently shown, in display order; the item click listener indexes it by position,
	 * so it must always match the adapter's list.
	 */
	private List<Branch> listBranchTemp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		initView(pageView);
		setPage();
		getSale();
		openGPS();
		
		return pageView;
	}
	
	/**
	 * Builds the helper only when none exists, so a recreated view reuses the one still held,
	 * while closeGPS clears the field so the next call builds a fresh one.
	 */
	private void openGPS() {
		if(gpsHelper == null){
			gpsHelper = new LocationManagerHelper(mActivity);
		}
		
		gpsHelper.openGPS();
	}
	
	private void closeGPS(){
		if(gpsHelper != null){
			gpsHelper.closeGps();
			gpsHelper = null;
		}
	}
	
	/**
	 * The helper is released when the fragment is destroyed, not when its view is, so it outlives
	 * view recreation.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeGPS();
	}
	
	private void initView(View pageView) {
		listView = (ListView)pageView.findViewById(R.id.listView1);
		flHelp = (FrameLayout) pageView.findViewById(R.id.flHelp);
		flHelp2 = (FrameLayout) pageView.findViewById(R.id.flHelp2);
		txtName = (TextView) pageView.findViewById(R.id.txtName);
		txtPhonenumber = (TextView) pageView.findViewById(R.id.txtPhonenumber);
		btnCall = (Button) pageView.findViewById(R.id.btnCall);
		flSearch = (FrameLayout) pageView.findViewById(R.id.flSearch);
		edtSearch = (EditText) pageView.findViewById(R.id.edtSearch);
		
		TextView txtBtnAdd = (TextView) pageView.findViewById(R.id.txtBtnAdd);
		TextView txtpersonalsale = (TextView) pageView.findViewById(R.id.txtpersonalsale);
		
		
		// Only the English case sets text here; otherwise the layout's own strings stay.
		if(GlobalUtils.lang == GlobalUtils.lang_EN){
			txtBtnAdd.setText("Register a personal sale");
			txtpersonalsale.setText("Personal Sale");
			btnCall.setText("Call");
		}
		
		
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Without branch data there is nothing to list, as in setPage.
				if(GlobalUtils.listBranch == null){
					return;
				}
				// Each change rebuilds the full list from GlobalUtils.listBranch, sorted again, and a
				// non-empty field filters it, so shortening the text brings back branches that an
				// earlier text dropped.
				listBranchTemp = new ArrayList<Branch>(GlobalUtils.listBranch);
				Collections.sort(listBranchTemp, new DialogListBranch.ComparatorDistacen(mActivity, true));
				if(edtSearch.getText().toString().length() != 0){
					listBranchTemp = SearchWord(listBranchTemp, edtSearch.getText().toString());
				}
				
				
				AdapterListViewContactUS adp = new AdapterListViewContactUS(mActivity,listBranchTemp );
				listView.setAdapter(adp);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Shown when a contact exists; opens the sale dialog with the current contact, which may
		// still be null if getSale has not answered yet.
		flHelp2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dailog = new Intent(mActivity, KCDialogSale.class);
				dailog.putExtra("object", sale);
				mActivity.startActivityForResult(dailog, 446);
			}
		});
		
		// Shown when no contact exists; the dialog gets a flag and a hint text in the chosen
		// language.
		flHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dailog = new Intent(mActivity, KCDialogForgot.class);
				dailog.putExtra("sale", true);
				if(GlobalUtils.lang == GlobalUtils.lang_EN){
					dailog.putExtra("text","You can ask the employee ID \nfrom the TG FONE sale staff every branch");
				}else{
					dailog.putExtra("text","ท่านสามารถสอบถามรหัสพนักงานขาย\nจากพนักงานที่ให้บริการได้ที่ร้านทีจี โฟนทุก\nสาขา");
				}
				mActivity.startActivityForResult(dailog, 446);
			}
		});
	}
	
	/**
	 * Keeps, in input order, each branch whose lowercased name contains the lowercased keyword; an
	 * empty keyword keeps all of them.
	 */
	@SuppressLint("DefaultLocale") public List<Branch> SearchWord(List<Branch> data ,String keyword) {
		
		List<Branch> temp = new ArrayList<Branch>();
		
		for(int i=0;i<data.size();i++){
			
			// Pattern.quote makes the keyword literal, so the regex acts as a substring test:
			// "a.b" matches only names containing "a.b", not "axb".
			if(data.get(i).name.toLowerCase().matches(".*(" + Pattern.quote(keyword.toLowerCase()) + ").*")){
				
				temp.add(data.get(i));
				
			}
		}
		
	return temp;
			
	}
	
	
	/**
	 * Only builds the sorted copy when none exists, so a list already narrowed by a search is
	 * kept; if GlobalUtils.listBranch is null, no adapter or click listener is set.
	 */
	private void setPage() {
		
		if(GlobalUtils.listBranch != null){
			
			if(listBranchTemp == null){
				listBranchTemp = new ArrayList<Branch>(GlobalUtils.listBranch);
				Collections.sort(listBranchTemp, new DialogListBranch.ComparatorDistacen(mActivity, true));
			}
			AdapterListViewContactUS adp = new AdapterListViewContactUS(mActivity,listBranchTemp);
			listView.setAdapter(adp);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					if(listBranchTemp != null){
						// The size check skips a tap whose position is past the end of the current
						// list.
						if(listBranchTemp.size() > position){
							
							Intent page = new Intent(mActivity, DetailBranchActivity.class);
							page.putExtra("object", listBranchTemp.get(position));
							startActivity(page);
							
							// Hide keyboard.
							InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
						    inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
						}
						
					}
					
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only an accepted result with request code 446 and a data intent is handled; all other
		// results are ignored.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 446){
				if(data != null){
					String text = data.getExtras().getString("text");
					int state = data.getExtras().getInt("state");
					// A state above 1 sends the returned text to setSale as the sale id; 0 or 1
					// only shows a cancel message.
					if(state > 1){// ยืนยัน
						setSale(text);
					}else{
						Toast.makeText(mActivity, "Cancel", Toast.LENGTH_LONG).show();
					}
										
				}
			}
		}
	}
	
	/**
	 * Exactly one of the two panels is visible: flHelp2 with the contact's name and phone when
	 * sale is set, flHelp otherwise.
	 */
	private void setPageSale(){
		if(sale != null){
			flHelp.setVisibility(View.GONE);
			flHelp2.setVisibility(View.VISIBLE);
			txtName.setText(sale.firstname +" "+sale.lastname);
			if(GlobalUtils.lang == GlobalUtils.lang_EN){
				txtPhonenumber.setText("Tel: "+sale.mobile);
			}else{
				txtPhonenumber.setText("โทรศัพท์ : "+sale.mobile);
			}
			
			// The listener reads the field when clicked, so it dials whichever contact was loaded
			// last.
			btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(sale != null){
						// ACTION_CALL dials directly rather than opening the dialer, which Android
						// allows only with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+sale.mobile));
						startActivity(intent);
					}
				}
			});
		} else {
			flHelp.setVisibility(View.VISIBLE);
			flHelp2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The reply arrives off the UI thread, so parsing and view updates are posted with
	 * runOnUiThread; server and network errors leave the page unchanged.
	 */
	private void getSale() {
		CallService.apiGetContact(mActivity, GlobalUtils.userProfile.token_id, 0, 20, new CallBackService() {
			
			@Override
			public void onSuccess(Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							final String json= (String) obj;
							JSONObject js = new JSONObject(json);
							// Only the first entry of data.sales_data is used; an empty array
							// throws, the exception is caught, and sale keeps its previous value.
							sale = SaleDetail.parserJson(js.getJSONObject("data").getJSONArray("sales_data").getJSONObject(0).toString());
							setPageSale();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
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
	 * On success the contact is fetched again rather than built locally, so the panel shows what
	 * the server stored; failures are silent.
	 */
	private void setSale(String sale_id){
		CallService.apiSetPersonalContact(mActivity, GlobalUtils.userProfile.token_id, sale_id, new CallBackService() {
			
			@Override
			public void onSuccess(Object obj) {
				
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSale();			
					}
				});
			}

			@Override
			public void onServerError(Object obj) {
				
				
			}
			
			@Override
			public void onError(String err) {
				
				
			}
		});
	}
	
	
	private int contentLayoutInFlateID() {
		return R.layout.fragment_contact_us;
	}
	
	
}
