/*
 * Menu screen whose three buttons share one click handler. initView must run before intiEvent,
 * which attaches this activity as listener to the buttons initView found. The first button opens
 * ListTestActivity with a Cat as the Serializable extra "obj". The second reads the asset
 * "alldata.txt" and parses it as a top-level JSON array of categories into a local list. The third
 * has no case in the switch, so its clicks have no effect.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrarel.teegee.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity implements View.OnClickListener {

	private Button btnMyBook, btnMyFav,btnSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		initView();
		intiEvent();
	}	

	private void initView() {
		btnMyBook = (Button) findViewById(R.id.button1); // my book
		btnMyFav = (Button) findViewById(R.id.button2);// my favorite
		btnSetting = (Button) findViewById(R.id.button3);
	}

	private void intiEvent() {
		btnMyBook.setOnClickListener(this);
		btnMyFav.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button1: {
			Intent page = new Intent(this, ListTestActivity.class);
			Cat c=new Cat("1", "cat 1");
			// putExtra accepts the Cat because it implements Serializable.
			page.putExtra("obj", c );
			startActivity(page);
			break;
		}
		case R.id.button2:
		{
			// Same asset that ListTestActivity reads, but readJson here expects a different
			// top-level shape.
			String json=ReadFromfile("alldata.txt", this);
			readJson(json);
			break;}
		}
	}

	private void readJson(String json){
		try {
			ArrayList<Cat> listCat=new ArrayList<Cat>();						
			// Unlike ListTestActivity, the text itself must be a JSON array, not an object
			// wrapping "array_cat"; any other shape throws and is only printed.
			JSONArray jsArr=new JSONArray(json);
			for (int i = 0; i<jsArr.length();i++) {
				JSONObject jsObj=jsArr.getJSONObject(i);
				Cat c=new Cat();
				c.id=jsObj.getString("cat_id");
				c.name=jsObj.getString("cat_name");
				listCat.add(c);
				
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same reader as in ListTestActivity: lines joined without breaks, errors swallowed, partial
	 * text returned.
	 */
	public String ReadFromfile(String fileName, Context context) {
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			fIn = context.getResources().getAssets()
					.open(fileName, Context.MODE_WORLD_READABLE);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		return returnString.toString();
	}

}
