/*
 * Serializable holder for an id and a name, so it can ride in an Intent extra.
 */
package test;

import java.io.Serializable;

public class Cat  implements Serializable {
	public String id;
	public String name;
	
	public Cat(){
		this("","");
	}
	
	public Cat(String id,String name){
		this.id=id;
		this.name=name;
	}
	
}
