package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The setters accept null, but neither subject getter ever returns null.
 */
public class DataFAQ implements Serializable{
	
	public String subject_name_en="";
	
	// Falls back to the Thai subject when the English one is missing or empty
	public String getSubject_name_en() {
		if(subject_name_en==null){
			if(subject_name_th==null){
				return "";
			}else{
				return subject_name_th;
			}
		}else if(subject_name_en.length()==0){
			if(subject_name_th==null){
				return "";
			}else{
				return subject_name_th;
			}	
		}
		return subject_name_en;
	}

	public void setSubject_name_en(String subject_name_en) {
		this.subject_name_en = subject_name_en;
	}
	
	public String subject_name_th="";
	
	// Falls back to the English subject when the Thai one is missing or empty
	public String getSubject_name_th() {
		if(subject_name_th==null){
			if(subject_name_en==null){
				return "";
			}else{
				return subject_name_en;
			}
		}else if(subject_name_th.length()==0){
			if(subject_name_en==null){
				return "";
			}else{
				return subject_name_en;
			}	
		}
		return subject_name_th;
	}

	public void setSubject_name_th(String subject_name_th) {
		this.subject_name_th = subject_name_th;
	}
	
	/**
	 * Starts as an empty list. Being public, it can still be replaced, even with null.
	 */
	public List<DataSubFAQ> listSubFAQ=new ArrayList<DataSubFAQ>();
}
