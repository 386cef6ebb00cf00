/*
 * Builds fixed sample JSON documents for menus, branches, view buttons and promotions, and returns
 * each one as a string. Each static method creates a root JSONObject, fills a JSONArray with entry
 * objects, attaches it under one key ("Menu", "data" or "Promotion") and serializes it with
 * toString. The methods share no state and can be called in any order. A JSONException is printed
 * and swallowed; most methods still return what was built, but getViewJson returns an empty
 * string.
 */
package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTest {
	
	/**
	 * Produces five entries under "Menu". For i = 2 the entry is {"menu_name":"menu
	 * 2","menu_action":"2"}, and the action is a string, not a number.
	 */
	public static String getMenuJSon(){
		JSONObject ob =new JSONObject();
		JSONArray obarray= new JSONArray();
		for (int i = 0; i < 5; i++) {
			JSONObject sG =new JSONObject();
			
			
			// The try sits inside the loop, so a failure skips only that one entry and the loop
			// goes on.
			try {
				sG.put("menu_name","menu "+i);
				sG.put("menu_action",""+i);
				obarray.put(sG);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
		// Runs even if some entries failed, so the root still gets its "Menu" key unless this put
		// itself throws.
		try {
			ob.put("Menu", obarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob.toString();
		
	}


	/**
	 * Returns two branches under "data": the first has four child branches and the second has two.
	 * isCall and isChat are the strings "1" or "0", while branch_action is the number 0.
	 */
	public static String getBranchJSon() {
		JSONObject ob = new JSONObject();

		JSONArray obArray = new JSONArray();

		// One try covers the whole build, and both branches are added to obArray only at the end.
		// Any JSONException before that point leaves "data" as an empty array.
		try {
			JSONArray obC = new JSONArray();

			JSONObject e = new JSONObject();
			e.put("branch_name","COCA");
			e.put("branch_action",0);

			JSONObject c = new JSONObject();
			c.put("childBranch_name", "branch 1");
			c.put("childBranch_phonenumber", "0800000001");
			c.put("isCall", "1");
			c.put("isChat", "1");
			c.put("childBranch_linkImage", "");
			obC.put(c);
			// c is pointed at a fresh object, because putting into the old one again would change
			// the child already held in obC.
			c = new JSONObject();
			c.put("childBranch_name", "branch 2");
			c.put("childBranch_phonenumber", "0800000002");
			c.put("isCall", "1");
			c.put("isChat", "1");
			c.put("childBranch_linkImage", "");
			obC.put(c);
			c = new JSONObject();
			c.put("childBranch_name", "branch 3");
			c.put("childBranch_phonenumber", "0800000002");
			c.put("isCall", "0");
			c.put("isChat", "1");
			c.put("childBranch_linkImage", "");
			obC.put(c);
			c = new JSONObject();
			c.put("childBranch_name", "branch 4");
			c.put("childBranch_phonenumber", "0800000002");
			c.put("isCall", "1");
			c.put("isChat", "0");
			c.put("childBranch_linkImage", "");
			obC.put(c);

			e.put("childBranch",obC);
			// A fresh array, so the second branch does not share the first branch's list of
			// children.
			obC = new JSONArray();

			JSONObject f = new JSONObject();
			f.put("branch_name","MangoTree");
			f.put("branch_action", 0);
			// The array is attached before its children are added. They still appear in the output
			// because org.json's put stores the array object itself.
			f.put("childBranch",obC);
			c = new JSONObject();
			c.put("childBranch_name", "branch 1");
			c.put("childBranch_phonenumber", "0800000002");
			c.put("isCall", "0");
			c.put("isChat", "0");
			c.put("childBranch_linkImage", "");
			obC.put(c);
			c = new JSONObject();
			c.put("childBranch_name", "branch 2");
			c.put("childBranch_phonenumber", "0800000002");
			c.put("isCall", "1");
			c.put("isChat", "1");
			c.put("childBranch_linkImage", "");
			obC.put(c);



			obArray.put(e);
			obArray.put(f);


		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			ob.put("data", obArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob.toString();

	}

	/**
	 * Describes two buttons, btnLeft and btnRight, each with width and height -1, isEnabled 0,
	 * isVisible 1, an image url and version "1". On a JSONException it returns an empty string,
	 * not a partial document.
	 */
	public static String getViewJson()
	{
		String result = "";
		try {
			JSONObject ob = new JSONObject();
			JSONArray obArray = new JSONArray();

			JSONObject left = new JSONObject();
			left.put("width",-1);
			left.put("height", -1);
			left.put("isEnabled", 0);
			left.put("isVisible", 1);
			left.put("url", "http://vintagedancers.org/kuba_arrow_button_left.png");
			left.put("version", "1");
			left.put("name", "btnLeft");

			JSONObject right = new JSONObject();
			right.put("width", -1);
			right.put("height", -1);
			right.put("isEnabled", 0);
			right.put("isVisible", 1);
			right.put("url", "http://frpic.com/vectors/vector-arrows/vector-arrows-right.png");
			right.put("version", "1");
			right.put("name", "btnRight");

			obArray.put(left);
			obArray.put(right);

			ob.put("data", obArray);
			result = ob.toString();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * Produces four entries under "Promotion", each with promotion_action "1" and the same link
	 * for image and web. The switch is keyed on i, which runs from 0 to 3, so entry 0 takes the
	 * default links and entries 1 to 3 take their matching cases.
	 */
	public static String getPromotionJSon(){
		JSONObject ob =new JSONObject();
		JSONArray obarray= new JSONArray();
		for (int i = 0; i < 4; i++) {
			JSONObject sG =new JSONObject();
			
			
			try {
				sG.put("promotion_action","1");
				switch (i) {
				case 1:
					sG.put("promotion_linkImage","http://static1.allkpop.com/upload/2014/03/af/KARA-Seungyeon_1395012722_af.jpg");
					sG.put("promotion_linkWeb","http://static1.allkpop.com/upload/2014/03/af/KARA-Seungyeon_1395012722_af.jpg");
					break;
				case 2:
					sG.put("promotion_linkImage","http://www.allkpop.com/upload/2014/01/af_org/KARA-Seungyeon_1390880949_af_org.jpg");
					sG.put("promotion_linkWeb","http://www.allkpop.com/upload/2014/01/af_org/KARA-Seungyeon_1390880949_af_org.jpg");
					break;
				case 3:
					sG.put("promotion_linkImage","http://static3.allkpop.com/upload/2014/02/af/KARA-Seungyeon_1392059292_af.jpg");
					sG.put("promotion_linkWeb","http://static3.allkpop.com/upload/2014/02/af/KARA-Seungyeon_1392059292_af.jpg");
					break;
				case 4:
					sG.put("promotion_linkImage","http://static.dramastyle.com/images/1/5/Her-Lovely-Heels_9826_poster.jpg");
					sG.put("promotion_linkWeb","http://static.dramastyle.com/images/1/5/Her-Lovely-Heels_9826_poster.jpg");
					break;

				default:
					sG.put("promotion_linkImage","http://kpop.in.th/wp-content/uploads/2014/01/12517-thumb.jpg");
					sG.put("promotion_linkWeb","http://kpop.in.th/wp-content/uploads/2014/01/12517-thumb.jpg");
					break;
				}
				obarray.put(sG);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
		try {
			ob.put("Promotion", obarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob.toString();
		
	}
	
	
}
