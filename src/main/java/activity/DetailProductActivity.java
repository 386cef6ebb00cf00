/*
 * Shows one product's detail screen, taking a Product from the launching intent's "object" extra
 * or, when a non-blank "object_id" extra is present, fetching the product from the server and
 * rendering it again. setValue fills the image pager and its dots, the price rows, promotions, the
 * credit-card icon grid, the spec rows and the related-product strip, and it sets the favourite
 * and wishlist button looks from the global lists in GlobalUtils. The favourite and wishlist
 * buttons toggle membership through server calls and update those global lists only on success.
 * Share opens a Facebook activity with request code 147; an OK result reports the share, refreshes
 * the stored user profile and shows earned points. Network callbacks post their UI changes through
 * runOnUiThread.
 */
package activity;

import adepter.AdapterListViewHotProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.ActivityResult;
import model.CreditCards;
import model.ListProduct;
import model.Product;
import model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;
import view.LinearTextCustom;

public class DetailProductActivity extends KcActivity implements OnClickListener{
	/**
	 * Same object as this; used as the Context for views, intents and service calls, including
	 * inside anonymous callbacks.
	 */
	private Activity mActivity;
	private TextView txtTitleDetail,txtTitleCard,txtTitlePrice,txtTitleData,txtDetail,txtRelatedError,txtHeaderRelated,txtViewAll,txtTitlePromotion,txt_header_title;
	private TextView txtPromotion;
	private LinearLayout lnPoint,lnRelated,lnDetail,lnCard,lnPrice,lnData,lnPromotion,lnParentCard;
	private Button btnWish,btnFav,btnBack,btnShare,btnBook;
	private ViewPager pager;
	private List<ImageView> listPoint;
	/**
	 * Product being shown; stays null when the intent carries no usable "object", in which case
	 * setValue renders nothing.
	 */
	private Product product;
	/**
	 * Related products parsed from the server, capped at GlobalUtils.max_related_product; it is
	 * also handed to the list screen by "View all".
	 */
	private List<Product> related_product;
	/**
	 * Server id to fetch when the intent has no full product; blank means no fetch.
	 */
	private String object_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Content must be set before initView, because initView looks up every widget by id.
		setContentView(R.layout.activity_deatil_product);
		mActivity = this;
		object_id = "";
		initView();
		if (getIntent() != null && getIntent().getExtras() != null) {
			try {
				// A missing or wrongly typed extra is caught and product is left null, so the
				// screen still opens.
				product = (Product) getIntent().getExtras().get("object");
			} catch (Exception e) {
				e.printStackTrace();
				product = null;
			}
			try {
				object_id = getIntent().getExtras().getString("object_id");
			} catch (Exception e) {
				e.printStackTrace();
				object_id = "";
			}
		}
		// Renders whatever product came with the intent first; a later fetch by id calls setValue
		// again with the server's product.
		setValue();
		if (object_id != null && object_id.trim().length() > 0) {
			// Asks the server for the product by id; this only happens when a user profile exists,
			// because the call needs its token.
			getDetailById();
		}
	}
	
	
	/**
	 * Builds one dot per product image under the pager and keeps the dot for the current page
	 * highlighted.
	 */
	private void setPager(){
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Resets every dot to the inactive drawable and then marks only the selected one,
				// so exactly one dot stays active.
				for(int i = 0;i<product.images.size();i++){
					listPoint.get(i).setBackgroundResource(R.drawable.ratio_small);
				}
				listPoint.get(position).setBackgroundResource(R.drawable.ratio_small_a);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Old dots are cleared so that a second setValue call does not add a second set.
		if(lnPoint.getChildCount() > 0){
			lnPoint.removeAllViews();
		}
		if(listPoint == null){
			listPoint = new ArrayList<ImageView>();
		}else if(listPoint.size()>0){
			listPoint.clear();
		}
		// The first dot starts active because the pager opens on page 0; the loop then adds
		// inactive dots from index 1, for example 3 images give one active dot and two inactive
		// ones.
		ImageView img = new ImageView(mActivity);
		img.setBackgroundResource(R.drawable.ratio_small_a);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		listPoint.add(img);
		lnPoint.addView(img);
		for(int i = 1;i<product.images.size();i++){
			ImageView img1 = new ImageView(mActivity);
			img1.setBackgroundResource(R.drawable.ratio_small);
			img1.setLayoutParams(lp);
			listPoint.add(img1);
			lnPoint.addView(img1);
		}
	}
	
	/**
	 * Loads related products only when a product exists and the device is online; otherwise the
	 * "Not Found" text is shown at once.
	 */
	private void getRelatedProduct(){
		if(product == null){
			hideRelatedProduct();
		}else if(!Connectivity.isConnected(mActivity)){
			hideRelatedProduct();
		}else{
			CallService.apiGetRelatedProduct(mActivity,product.product_id,new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					try {
						final String json = (String) obj;
						// Parsing runs inside the callback, and only the view work is posted to
						// the UI thread; a parse failure leaves related_product empty, which
						// setRelatedProduct then treats as none found.
						parserJsonRelatedProduct(json);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setRelatedProduct();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onServerError(Object obj) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideRelatedProduct();
						}
					});
				}
				
				@Override
				public void onError(String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideRelatedProduct();
						}
					});
				}
			});
		}
	}
	
	
	/**
	 * Builds one row view per related product through the hot-product adapter and adds it straight
	 * into lnRelated rather than into a ListView.
	 */
	private void setRelatedProduct(){
		if(related_product == null || related_product.size() == 0){
			hideRelatedProduct();
		}else{
			txtRelatedError.setVisibility(View.GONE);
			AdapterListViewHotProduct adpHotProduct = new AdapterListViewHotProduct(mActivity, related_product);
			if(lnRelated.getChildCount() > 0){
				lnRelated.removeAllViews();
			}
			
			for(int i = 0;i<adpHotProduct.getCount();i++){
				// Copied into a final local so the click listener opens the product at this row's
				// index.
				final int position = i;
				// getView is called with no convertView or parent, so each row is a fresh view.
				View vProduct = adpHotProduct.getView(i, null, null);
				vProduct.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens another instance of this screen with the related product as its
						// "object" extra.
						Intent intent = new Intent(mActivity,DetailProductActivity.class);
						intent.putExtra("object",related_product.get(position));
						startActivity(intent);
					}
				});
				lnRelated.addView(vProduct);
			}
		}
	}
	
	
	/**
	 * Shows the not-found text and hides "View all", so the list screen cannot be opened without
	 * related data.
	 */
	private void hideRelatedProduct(){
		txtRelatedError.setVisibility(View.VISIBLE);
		txtViewAll.setVisibility(View.GONE);
	}
	
	
	/**
	 * Fetches the full product for object_id; on success the product is replaced and the screen is
	 * rendered again on the UI thread.
	 */
	private void getDetailById(){
		if(GlobalUtils.userProfile != null){
			CallService.apiObjectDetail(mActivity,GlobalUtils.userProfile.token_id,object_id,0,new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String json = (String) obj;
								parserJsonGetListProduct(json);
								setValue();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				@Override
				public void onServerError(final Object obj) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JsonStatus js = (JsonStatus) obj;
								boolean isLogout = false;
								// A force_logout value of 1 is passed into the ConfigActivity for
								// the dialog; any other value keeps the user logged in.
								if(js.force_logout == 1){
									isLogout = true;
								}
								KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th)), new ConfigActivity(true, isLogout));
							} catch (Exception e) {
								e.printStackTrace();
								// If the error object cannot be read as a JsonStatus or the dialog
								// fails, the screen closes instead.
								finish();
							}
						}
					});
				}
				@Override
				public void onError(String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(true, false));
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Rebuilds the global user profile from data.activity_result.user_details in a server response
	 * and saves it.
	 */
	private void parserJsonLogin(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			js = new MWZJsonObject(js.getJSONObject("data").getJSONObject("activity_result").toString());
			GlobalUtils.userProfile = UserProfile.parserJson(js.getJSONObject("user_details").toString());
			if(GlobalUtils.userProfile != null){
				
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).build();
			    ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				
				// The profile image URL is removed from the disk and memory caches, so the image
				// is downloaded again rather than shown from the cache.
				File imageFile = imageLoader.getDiscCache().get(GlobalUtils.userProfile.image);
				if(imageFile.exists()){
					imageFile.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image, imageLoader.getMemoryCache());
				// Passport, use_passport and address2 are copied from the profile already saved on
				// the device into the new one before it is saved.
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
	 * Takes the first element of data.products as the product; an empty array or bad JSON is
	 * caught and leaves the previous product unchanged.
	 */
	private void parserJsonGetListProduct(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			product = Product.parserJson(new MWZJsonObject(js.getJSONObject("data").toString()).getJSONArray("products").getJSONObject(0).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void parserJsonRelatedProduct(String json){
		try {
			// The list is replaced before parsing, so a failed parse leaves an empty list rather
			// than the previous results.
			related_product = new ArrayList<Product>();
			MWZJsonObject js = new MWZJsonObject(json);
			JSONArray jsArr = new MWZJsonObject(js.getJSONObject("data").toString()).getJSONArray("related_product");
			int size = jsArr.length();
			// Caps how many entries are read; for example 12 related items with a cap of 5 parses
			// only the first 5.
			if(size > GlobalUtils.max_related_product){
				size = GlobalUtils.max_related_product;
			}
			for(int i = 0;i<size;i++){
				// Each item is parsed on its own, so one bad entry is skipped and the list ends up
				// shorter instead of failing as a whole.
				try {
					Product product = Product.parserJson(jsArr.getJSONObject(i).toString());
					related_product.add(product);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adds a label and value row, but only when the parent exists and both texts are non-blank
	 * after trimming.
	 */
	private void addText(LinearLayout lnParent,String text1,String text2){
		if(lnParent == null || text1.trim().length() == 0 || text2.trim().length() == 0){
		}else{
			LinearTextCustom lnTemp = new LinearTextCustom(mActivity);
			lnTemp.setText1(text1);
			lnTemp.setText2(text2);
			lnParent.addView(lnTemp);
		}
	}
	
	
	/**
	 * Same as the three-argument form, with a style code: 1 colours the value orange and aligns it
	 * right, 2 puts a grey divider line before the row, and any other value adds the plain row.
	 */
	private void addText(LinearLayout lnParent,String text1,String text2,int event){
		if(lnParent == null || text1.trim().length() == 0 || text2.trim().length() == 0){
			
		}else{
			LinearTextCustom lnTemp = new LinearTextCustom(mActivity);
			lnTemp.setText1(text1);
			lnTemp.setText2(text2);
			if(event == 1){
				lnTemp.getTextView2().setTextColor(getResources().getColor(R.color.textOrange));
				lnTemp.getTextView2().setGravity(Gravity.RIGHT);
			}else if(event == 2){
				addLine(lnParent);
			}
			lnParent.addView(lnTemp);
		}
	}
	
	
	/**
	 * Renders every section from product; any exception stops the rest of the rendering, is
	 * printed, and does not close the screen.
	 */
	private void setValue(){
		try {
			if(product != null){
				getRelatedProduct();
				// A new adapter is built on each call, so a fetched product replaces the pager
				// pages from the intent product.
				pager.setAdapter(new PagerProductAdapter(mActivity,product));
				setPager();
				// Each label passes an English and a Thai text to GlobalUtils.getText.
				txt_header_title.setText(GlobalUtils.getText("Product detail","รายละเอียดสินค้า"));
				txtTitleDetail.setText(GlobalUtils.getText(product.display_name_en, product.display_name_th));
				txtDetail.setText(GlobalUtils.getText(""+product.detail_en, ""+product.detail_th));
				txtTitlePrice.setText(GlobalUtils.getText("Price", "ราคา"));
				
				// Any positive is_can_book enables and selects the booking button; zero or
				// negative disables it.
				if(product.is_can_book>0){
					btnBook.setSelected(true);
					btnBook.setEnabled(true);
				}else{
					btnBook.setSelected(false);
					btnBook.setEnabled(false);
				}
				
				// Rows, promotions, card icons and divider lines are appended to their containers
				// on each call; only the dots and the related list are cleared first.
				if(product.models != null && product.models.size()>0){
					for(int i = 0;i<product.models.size();i++){
						String price = GlobalUtils.getText(product.models.get(i).display_price_en, product.models.get(i).display_price_th);
						try {
							// A numeric price gets grouping separators with no decimals, for
							// example 1234567 becomes "1,234,567"; a value that does not parse as
							// a number stays as the server sent it.
							double d = Double.parseDouble(price);
							String pattern = "###,###,###,###,###";
							DecimalFormat decimalFormat = new DecimalFormat(pattern);
							price = decimalFormat.format(d)+"";
						} catch (Exception e) {}
						addText(lnPrice, GlobalUtils.getText(product.models.get(i).title_en, product.models.get(i).title_th), price, 1);
					}
					lnPrice.setVisibility(View.VISIBLE);
				}else{
					// With no models, one price row is made from product.price, labelled with the
					// product name.
					String pattern = "###,###,###,###,###";
					DecimalFormat decimalFormat = new DecimalFormat(pattern);
					String format = decimalFormat.format(product.price);
					addText(lnPrice, GlobalUtils.getText(product.display_name_en, product.display_name_th),format+"", 1);
				}
				
				txtTitlePromotion.setText(GlobalUtils.getText("Promotion", "โปรโมชัน"));
				if(product.promotions != null && product.promotions.size()>0){
					for(int i = 0;i<product.promotions.size();i++){
						TextView txt = new TextView(mActivity);
						txt.setText(GlobalUtils.getText(product.promotions.get(i).title_en+"", product.promotions.get(i).title_th+""));
						lnPromotion.addView(txt);
					}
					lnPromotion.setVisibility(View.VISIBLE);
				}else{
					lnPromotion.setVisibility(View.GONE);
				}
				
				txtTitleCard.setText(GlobalUtils.getText("Participating credit cards", "บัตรเครดิตที่ร่วมรายการ"));
				// The icon grid is built only when the product lists card keys and the global card
				// list has been loaded; otherwise the whole card section is hidden.
				if(product.creditcards != null && product.creditcards.size()>0 && GlobalUtils.listCreditCards != null){
					LinearLayout lnTemp = null;
					Display display = getWindowManager().getDefaultDisplay(); 
					int width = display.getWidth();
					int column = 4;
					int w = 80;
					int h = 40;
					
					// icon grid size depends on screen width
					if(width >= 1440){
						column = 5;
						w = 260;
						h = 130;
					}else if(width >=1080){
						column = 5;
						w = 200;
						h = 100;
					}else if(width >=720){
						column = 5;
						w = 130;
						h = 65;
					}else if(width >=480){
						column = 4;
						w = 110;
						h = 55;
					}
					
					// Worked case: a 1080-pixel-wide screen gives 5 columns of 200 by 100 icons,
					// and a screen narrower than 480 keeps the defaults of 4 columns of 80 by 40.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
					lp.setMargins(0, 5, 0, 0);
					for(int i = 0;i<product.creditcards.size();i++){
						try {
							// A new horizontal row starts at every multiple of column; with 5
							// columns and 7 cards, rows start at i = 0 and i = 5, giving rows of 5
							// and 2.
							if(i%column == 0){
								lnTemp = new LinearLayout(mActivity);
								lnTemp.setOrientation(LinearLayout.HORIZONTAL);
								lnCard.addView(lnTemp);
							}
							// Each entry of product.creditcards is used as a key into
							// GlobalUtils.listCreditCards, and the result is parsed into a
							// CreditCards record to get the icon URL.
							CreditCards card = CreditCards.parserJson(GlobalUtils.listCreditCards.get(product.creditcards.get(i)).toString());
							KcImageView img = new KcImageView(mActivity);
							img.loardUrlIamge(card.image_icon, R.drawable.ic_launcher,1);
							img.setLayoutParams(lp);
							lnTemp.addView(img);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The card section is shown only if at least one row was added to lnCard; a
					// card that fails to parse is skipped.
					if(lnCard.getChildCount() > 0){
						lnParentCard.setVisibility(View.VISIBLE);
					}else{
						lnParentCard.setVisibility(View.GONE);
					}
				}else{
					lnParentCard.setVisibility(View.GONE);
				}
				
				txtTitleData.setText(GlobalUtils.getText("General Information", "ข้อมูลทั่วไป"));
				// Each spec row uses style 2, so each row adds a divider and then the row, and a
				// blank value adds nothing.
				addText(lnData, GlobalUtils.getText("Display size/Resolution", "ขนาดจอ/resolution"), GlobalUtils.getText(product.resolution_en, product.resolution_th),2);
				addText(lnData, GlobalUtils.getText("CPU/GPU", "CPU/GPU"), GlobalUtils.getText(product.cpu_gpu_en, product.cpu_gpu_th),2);
				addText(lnData, GlobalUtils.getText("ROM/RAM", "ความจุ/แรม"), GlobalUtils.getText(product.capacity_rom_ram_en, product.capacity_rom_ram_th),2);
				addText(lnData, GlobalUtils.getText("Back camera/Front camera", "กล้องหลัง/กล้องหน้า"), GlobalUtils.getText(product.camera_en, product.camera_th),2);
				addText(lnData, GlobalUtils.getText("Network 3G/4G", "ความถี่ 3G/4G"), GlobalUtils.getText(product.frequency_en, product.frequency_th),2);
				addText(lnData, GlobalUtils.getText("Connections", "การเชื่อมต่อ"), GlobalUtils.getText(product.connection_en, product.connection_th),2);
				addText(lnData, GlobalUtils.getText("Operating system", "ระบบปฏิบัติการ"), GlobalUtils.getText(product.os_en, product.os_th),2);
				addText(lnData, GlobalUtils.getText("Battery", "แบตเตอรี่"), GlobalUtils.getText(product.battery_en, product.battery_th),2);
				addText(lnData, GlobalUtils.getText("SIM card format", "รูปแบบซิมการ์ด"), GlobalUtils.getText(product.sim_en, product.sim_th),2);
				addText(lnData, GlobalUtils.getText("Other feature", "อื่นๆ"), GlobalUtils.getText(product.other_en, product.other_th),2);
				// The section is shown only when lnData has more than one child.
				if(lnData.getChildCount() > 1){
					lnData.setVisibility(View.VISIBLE);
				}else{
					lnData.setVisibility(View.GONE);
				}
				
				// A closing divider is appended under each section.
				addLine(lnPrice);
				addLine(lnData);
				addLine(lnDetail);
				addLine(lnParentCard);
				addLine(lnPromotion);
				
				// The favourite button is first reset to the off look, then switched to the on
				// look if the product id appears in the global favourite list.
				btnFav.setBackgroundResource(R.drawable.bg_button3);
				btnFav.setTextColor(getResources().getColor(R.color.textOrange));
				if(product != null && GlobalUtils.listFavProduct != null){
					for(int j = 0;j<GlobalUtils.listFavProduct.size();j++){
						if(product.product_id.equals(GlobalUtils.listFavProduct.get(j))){
							btnFav.setBackgroundResource(R.drawable.bg_button2);
							btnFav.setTextColor(getResources().getColor(R.color.white));
							break;
						}
					}
				}
				// Same on and off rule as the favourite button, using the global wishlist.
				btnWish.setBackgroundResource(R.drawable.bg_button3);
				btnWish.setTextColor(getResources().getColor(R.color.textOrange));
				if(product != null && GlobalUtils.listWishProduct != null){
					for(int j = 0;j<GlobalUtils.listWishProduct.size();j++){
						if(product.product_id.equals(GlobalUtils.listWishProduct.get(j))){
							btnWish.setBackgroundResource(R.drawable.bg_button2);
							btnWish.setTextColor(getResources().getColor(R.color.white));
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Appends a one-pixel-high grey line across the full width, with 5 pixels of margin above and
	 * below.
	 */
	private void addLine(LinearLayout ln){
		View line = new View(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 5, 0, 5);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(lp);
		ln.addView(line);
	}
	
	
	/**
	 * Looks up every widget and wires the buttons and "View all" to this activity's onClick; it
	 * must run after setContentView and before setValue.
	 */
	private void initView(){
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBook = (Button)findViewById(R.id.btnBooking);
		btnFav = (Button)findViewById(R.id.btnFav);
		btnWish = (Button)findViewById(R.id.btnWish);
		btnShare = (Button)findViewById(R.id.btnShare);
		
		btnFav.setText("Favorite");
		btnWish.setText("Wishlist");
		btnShare.setText(GlobalUtils.getText("Share", "แชร์"));
		
		btnBack.setOnClickListener(this);
		btnBook.setOnClickListener(this);
		btnFav.setOnClickListener(this);
		btnWish.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		
		pager = (ViewPager)findViewById(R.id.pager);
		lnPoint = (LinearLayout)findViewById(R.id.lnPoint);
		
		lnRelated = (LinearLayout)findViewById(R.id.lnRelated);
		lnDetail = (LinearLayout)findViewById(R.id.lnDeatail);
		lnCard = (LinearLayout)findViewById(R.id.lnCard);
		lnPrice = (LinearLayout)findViewById(R.id.lnPrice);
		lnData = (LinearLayout)findViewById(R.id.lnData);
		lnPromotion = (LinearLayout)findViewById(R.id.lnPromotion);
		lnParentCard = (LinearLayout)findViewById(R.id.lnParentCard);
		
		txtRelatedError = (TextView)findViewById(R.id.txtRelatedError);
		
		txtHeaderRelated = (TextView)findViewById(R.id.txtHeaderRelated);
		txtHeaderRelated.setText(GlobalUtils.getText("Relate Product", "สินค้าที่เกี่ยวข้อง"));
		
		txtRelatedError.setText(GlobalUtils.getText("Not Found", "ไม่มีสินค้าที่เกี่ยวข้อง"));
		
		txtViewAll = (TextView)findViewById(R.id.txtViewAll);
		txtViewAll.setText(GlobalUtils.getText("View all >", "ดูทั้งหมด >"));
		
		txt_header_title = (TextView)findViewById(R.id.txt_header_title);
		
		txtDetail = (TextView)findViewById(R.id.txtDetail);
		txtTitleDetail = (TextView)findViewById(R.id.txtTitleDetail);
		txtTitleCard = (TextView)findViewById(R.id.txtTitleCard);
		txtTitlePrice = (TextView)findViewById(R.id.txtTitlePrice);
		txtTitlePromotion = (TextView)findViewById(R.id.txtTitlePromotion);
		txtPromotion = (TextView)findViewById(R.id.txtPromotion);
		txtTitleData = (TextView)findViewById(R.id.txtTitleData);
		
		// Title and detail texts are blanked, so nothing from the layout shows before a product is
		// rendered.
		txtPromotion.setText("");
		txtDetail.setText("");
		txtTitleDetail.setText("");
		txtTitleCard.setText("");
		txtTitlePrice.setText("");
		txtTitlePromotion.setText("");
		txtTitleData.setText("");
		
		btnWish.setBackgroundResource(R.drawable.bg_button3);
		btnWish.setTextColor(getResources().getColor(R.color.textOrange));
		btnFav.setBackgroundResource(R.drawable.bg_button3);
		btnFav.setTextColor(getResources().getColor(R.color.textOrange));
		
		txtViewAll.setOnClickListener(this);
	}
	
	
	/**
	 * Toggles the product's favourite state on the server; isFav is true when the id is not yet in
	 * the list, so the request adds it, and false asks for removal.
	 */
	private void setFav(){
		if(GlobalUtils.userProfile == null || product == null){
			return ;
		}
		// Nothing happens until the global favourite list exists, so the first toggle needs that
		// list to be loaded already.
		if(product == null || GlobalUtils.listFavProduct == null){
			return;
		}
		boolean isFav = true;
		for(int j = 0;j<GlobalUtils.listFavProduct.size();j++){
			if(product.product_id.equals(GlobalUtils.listFavProduct.get(j))){
				isFav = false;
				break;
			}
		}
		
		// Captured as final so the callback knows which way the toggle went.
		final boolean isFavNow = isFav;
		
		CallService.apiSetFav(mActivity, isFav, GlobalUtils.userProfile.token_id,product.product_id, 0, GlobalUtils.userProfile.user_id, new CallBackService() {
			@Override
			public void onSuccess(Object obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(GlobalUtils.listFavProduct == null){
							GlobalUtils.listFavProduct = new ArrayList<String>();
						}
						
						// On success the id is added or its first match removed, and the button
						// look is switched to match.
						if(isFavNow){
							GlobalUtils.listFavProduct.add(product.product_id);
							btnFav.setBackgroundResource(R.drawable.bg_button2);
							btnFav.setTextColor(getResources().getColor(R.color.white));
						}else{
							btnFav.setBackgroundResource(R.drawable.bg_button3);
							btnFav.setTextColor(getResources().getColor(R.color.textOrange));
							for(int j = 0;j<GlobalUtils.listFavProduct.size();j++){
								if(product.product_id.equals(GlobalUtils.listFavProduct.get(j))){
									GlobalUtils.listFavProduct.remove(j);
									break;
								}
							}
						}
					}
				});
			}
			
			// Server errors and transport errors change nothing, so the button and the list keep
			// their earlier state.
			@Override
			public void onServerError(Object obj) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {}
				});
			}
			
			@Override
			public void onError(String err) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {}
				});
			}
		});
	}
	
	
	/**
	 * Toggles the wishlist entry on the server, using the same add-or-remove rule as setFav
	 * against GlobalUtils.listWishProduct.
	 */
	private void setWish(){
		if(GlobalUtils.userProfile == null || product == null){
			return ;
		}
		if(product == null || GlobalUtils.listWishProduct == null){
			return;
		}
		boolean isWish = true;
		for(int j = 0;j<GlobalUtils.listWishProduct.size();j++){
			if(product.product_id.equals(GlobalUtils.listWishProduct.get(j))){
				isWish = false;
				break;
			}
		}
		
		final boolean isWishNow = isWish;
		
		CallService.apiSetWish(mActivity, isWish, GlobalUtils.userProfile.token_id,product.product_id, GlobalUtils.userProfile.user_id, new CallBackService() {
			@Override
			public void onSuccess(Object obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(GlobalUtils.listWishProduct == null){
							GlobalUtils.listWishProduct = new ArrayList<String>();
						}
						
						// On success the id is added to or removed from the global wishlist and
						// the button look is switched to match.
						if(isWishNow){
							GlobalUtils.listWishProduct.add(product.product_id);
							btnWish.setBackgroundResource(R.drawable.bg_button2);
							btnWish.setTextColor(getResources().getColor(R.color.white));
						}else{
							btnWish.setBackgroundResource(R.drawable.bg_button3);
							btnWish.setTextColor(getResources().getColor(R.color.textOrange));
							for(int j = 0;j<GlobalUtils.listWishProduct.size();j++){
								if(product.product_id.equals(GlobalUtils.listWishProduct.get(j))){
									GlobalUtils.listWishProduct.remove(j);
									break;
								}
							}
						}
					}
				});
			}
			
			// Failures leave the wishlist and the button as they were.
			@Override
			public void onServerError(Object obj) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {}
				});
			}
			
			@Override
			public void onError(String err) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {}
				});
			}
		});
	}
	
	
	/**
	 * Passes the product's title, detail, first image (or an empty string) and a share link to the
	 * Facebook activity.
	 */
	private void shareFacebook(){
		if(product != null){
			Intent i = new Intent(mActivity,utilFacebookActivity.class);
			i.putExtra("title",GlobalUtils.getText(product.display_name_en, product.display_name_th));
			i.putExtra("desc",GlobalUtils.getText(product.detail_en, product.detail_th));
			if(product.images != null && product.images.size()>0){
				i.putExtra("img",product.images.get(0));
			}else{
				i.putExtra("img","");
			}
			
			// The link is GlobalUtils.share_link with action=productdetail and this product's id
			// appended as the object_id query value.
			i.putExtra("url", GlobalUtils.share_link+"?action="+"productdetail"+"&object_id="+product.product_id );
			i.putExtra("type", 2);
			// Request code 147 is the value onActivityResult checks to know that the share screen
			// has returned.
			startActivityForResult(i, 147);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 147 counts as a finished share; any other result still
		// goes to the superclass.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 147){
				shareComplete();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Reports the finished share; it needs both a logged-in profile and a product, and otherwise
	 * does nothing.
	 */
	private void shareComplete(){
		if(GlobalUtils.userProfile == null || product == null){
			
		}else{
			CallService.apiShareComplete(mActivity, GlobalUtils.userProfile.token_id, 0, product.product_id, new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String json = (String)obj;
								// data.activity_result is read for the points earned, and the same
								// response is then passed to parserJsonLogin to refresh the saved
								// profile.
								ActivityResult result = ActivityResult.parserJson(new JSONObject(json).getJSONObject("data").getJSONObject("activity_result").toString());
								parserJsonLogin(json);
								// The points dialog appears only when the share earned more than
								// zero points.
								if(result.points > 0){
									KCDialogLvl.openDialog(mActivity, result.points);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				@Override
				public void onServerError(Object obj) {}
				@Override
				public void onError(String err) {}
			});
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnShare:
			shareFacebook();
			break;
		case R.id.txtViewAll:
			// An empty ListProduct is sent when no related products were loaded, together with the
			// isRelated flag and a header text for the list screen.
			ListProduct list = new ListProduct();
			if(related_product != null){
				list.data = related_product;
			}
			Intent i = new Intent(mActivity,ListProductActivity.class);
			i.putExtra("list", list);
			i.putExtra("isRelated", true);
			i.putExtra("text",GlobalUtils.getText("Relate Product", "สินค้าที่เกี่ยวข้อง"));
			startActivity(i);
			break;
		case R.id.btnBooking:
			// Booking opens only for a loaded product whose is_can_book is exactly 1.
			if(product != null && product.is_can_book == 1){
				Intent book = new Intent(mActivity,BookingActivity.class);
				book.putExtra("object", product);
				startActivity(book);
			}
			break;
		case R.id.btnFav:
			setFav();
			break;
		case R.id.btnWish:
			setWish();
			break;
		}
	}
	
	/**
	 * Pager adapter with one page per image URL of the given product, each page showing that image
	 * in a KcImageView.
	 */
	public class PagerProductAdapter extends PagerAdapter {
		private final int IMAGE_INDEX_TOP = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;
		
		private Product displays = null;
		
		private Activity ac = null;
		
		public PagerProductAdapter(Activity ac,Product product) {
			displays = product;
			this.ac = ac;
		}
		
		@Override
		public int getCount() {
			// The page count equals the product's image count.
			return displays.images.size();
		}
		
		@Override
		public Object instantiateItem(View collection, int position) {
			// Inflates the page and inserts it at index 0 of the pager; the view itself is
			// returned as the page key.
			View view = setInitView(position,collection);
			((ViewPager) collection).addView(view, 0);
			return view;
		}
		
		
		public View setInitView(int position,View collection){
			View pageView = ((LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adepter_pager_promotion, null);
			
			KcImageView img = (KcImageView)pageView.findViewById(R.id.img);
			
			// A null URL leaves the image view empty instead of starting a load.
			String currentDisplay = this.displays.images.get(position);
			if (currentDisplay != null) {
				img.loardUrlIamge(currentDisplay, R.drawable.ic_launcher,0);
			}
			return pageView;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matching is by identity, because instantiateItem returns the page view itself as its
			// key.
			return view == ((View) object);
		}
	}
	
}
