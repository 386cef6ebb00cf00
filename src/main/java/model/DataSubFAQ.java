/*
 * Holds one FAQ question and answer in Thai and English, with getters that substitute the other
 * language's text, so a caller asking for either language gets something to show.
 */
package model;

import java.io.Serializable;

public class DataSubFAQ implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String question_th;
	// Each getter falls back to the other language when its own text is missing or empty
	public String getQuestion_th() {
		// Null and empty text are handled the same way: with question_th empty and question_en
		// "Hi", the result is "Hi", and with both null it is an empty string.
		if(question_th==null){
			if(question_en==null){
				return "";
			}else{
				return question_en;
			}
		}else if(question_th.length()==0){
			if(question_en==null){
				return "";
			}else{
				return question_en;
			}	
		}
		return question_th;
	}
	/**
	 * Setters store the value as given, including null. The fallback happens only on read, so
	 * direct field access can still see null.
	 */
	public void setQuestion_th(String question_th) {
		this.question_th = question_th;
	}
	public String question_en;
	public String getQuestion_en() {
		if(question_en==null){
			if(question_th==null){
				return "";
			}else{
				return question_th;
			}
		}else if(question_en.length()==0){
			if(question_th==null){
				return "";
			}else{
				return question_th;
			}	
		}
		return question_en;
	}
	public void setQuestion_en(String question_en) {
		this.question_en = question_en;
	}
	public String answer_th;
	public String getAnswer_th() {
		if(answer_th==null){
			if(answer_en==null){
				return "";
			}else{
				return answer_en;
			}
		}else if(answer_th.length()==0){
			if(answer_en==null){
				return "";
			}else{
				return answer_en;
			}
		}
		return answer_th;
	}
	public void setAnswer_th(String answer_th) {
		this.answer_th = answer_th;
	}
	public String answer_en;
	public String getAnswer_en() {
		if(answer_en==null){
			if(answer_th==null){
				return "";
			}else{
				return answer_th;
			}
		}else if(answer_en.length()==0){
			if(answer_th==null){
				return "";
			}else{
				return answer_th;
			}
		}
		return answer_en;
	}
	public void setAnswer_en(String answer_en) {
		this.answer_en = answer_en;
	}

}
