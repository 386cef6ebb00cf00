/*
 * Serializable pair of flags that tells a returning activity whether to exit, log out, or both.
 */
package base;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ConfigActivity implements Serializable{
	
	public boolean isExit=false;
	public boolean isLogout=false;
	
	public  ConfigActivity(boolean isExit,boolean isLogout){
		this.isExit=isExit;
		this.isLogout=isLogout;
	}

}
