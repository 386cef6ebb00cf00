/*
 * Shows a list of categories read from a bundled asset. onCreate reads "alldata.txt" into one
 * string, readJson parses its "array_cat" array into Cat objects in listCat, and that list is
 * given to an adapter for the ListView. readJson must run before the adapter is built, because it
 * is what creates listCat. Item clicks fetch the adapter item at the tapped position.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrarel.teegee.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTestActivity extends Activity{
	
	private ListView listView ;
	private AdapterListViewTest adp;
	private Cat c;
	private List<Cat> listCat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_test_activity);
		listView=(ListView)findViewById(R.id.listView1);
		// Lines come back joined with no separators; if the asset cannot be read the string is
		// empty, and readJson catches the resulting parse error.
		String json=ReadFromfile("alldata.txt", this);
		readJson(json);
		adp=new AdapterListViewTest(this, listCat);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adp.getItem(position);  // Get category at select position
				
			}
		});
	}
	
	private void readJson(String json){
		try {
			// Created before parsing starts, so a parse failure still leaves a non-null list
			// (empty or partly filled) for the adapter.
			listCat=new ArrayList<Cat>();						
			// Expects an object such as {"array_cat":[{"cat_id":"1","cat_name":"cat 1"}]}; a
			// top-level array here throws JSONException.
			JSONArray jsArr=new JSONObject(json).getJSONArray("array_cat");
			for (int i = 0; i<jsArr.length();i++) {
				JSONObject jsObj=jsArr.getJSONObject(i);
				Cat c=new Cat();
				// getString throws if a key is missing, which ends the loop and keeps only the
				// entries already added.
				c.id=jsObj.getString("cat_id");
				c.name=jsObj.getString("cat_name");
				listCat.add(c);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads an asset line by line, appending each line without its line break; any exception is
	 * swallowed and whatever text was read so far is returned.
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
