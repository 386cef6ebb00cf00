/*
 * Turns an FAQ response into a ListDtaFAQ of subjects with their questions and answers. Each entry
 * of data.faqs supplies a subject name in en and th, its sub_items supply the questions, and each
 * question's first sub_items entry supplies the answer. Errors are caught per subject and per
 * question, so one bad entry is dropped without stopping the rest.
 */
package json;

import java.io.Serializable;

import model.DataFAQ;
import model.DataSubFAQ;
import model.ListDtaFAQ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFAQ implements Serializable{
	public String 
	status=null,
	msg_th=null,
	msg_en=null,
	elapsed_time=null,
	server_time=null
	;
	public ListDtaFAQ data = null;
	
	public void LoadJSONString(String strJSONData) throws JSONException{
		readJSONObj(new JSONObject(strJSONData));
	}
	public void readJSONObj(JSONObject jroot) throws JSONException{
		
			// Replaced on every call, so parsing again discards the earlier result; a missing data
			// or faqs key leaves it empty.
			data = new ListDtaFAQ();
		
		JSONArray pArrData = null;
		try{
			pArrData = jroot.getJSONObject("data").getJSONArray("faqs");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(pArrData!=null)
		for(int i =0;i<pArrData.length();i++){
			JSONObject js = (JSONObject) pArrData.get(i);
			DataFAQ faq = new DataFAQ();
			
			try{
				faq.subject_name_en=js.getString("en");
				faq.subject_name_th=js.getString("th");
				JSONArray pArrSubData = js.getJSONArray("sub_items");
				if(pArrSubData!=null)
				for(int j =0;j<pArrSubData.length();j++){
					DataSubFAQ subFaq = new DataSubFAQ();
					JSONObject subJs = (JSONObject) pArrSubData.get(j);
					try{
						subFaq.question_en=subJs.getString("en");
						subFaq.question_th=subJs.getString("th");
						//answer
						try{
							JSONArray pArrSubData2 = subJs.getJSONArray("sub_items");
							// Only the first answer entry is read; if it is missing, the question
							// is still added with its answer fields unset.
							subFaq.answer_en=pArrSubData2.getJSONObject(0).getString("en");
							subFaq.answer_th=pArrSubData2.getJSONObject(0).getString("th");
						}catch (Exception e) {
							e.printStackTrace();
						}
						faq.listSubFAQ.add(subFaq);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached only after en, th and sub_items were all read, so a subject without
				// sub_items is left out.
				data.data.add(faq);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
		
	}
}
