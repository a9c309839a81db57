/*
 * Holds a title and a list of child strings; the setter stores the caller's list itself, not a
 * copy.
 */
package au.com.belderen.data;

import java.util.ArrayList;

public class menuParent {

	private String mTitle;
	/**
	 * Stays null until setArrayChildren is called.
	 */
	private ArrayList<String> mArrayChildren;
	
	public ArrayList<String> getArrayChildren() {
	    return mArrayChildren;
	}
	
	public void setArrayChildren(ArrayList<String> mArrayChildren) {
	    this.mArrayChildren = mArrayChildren;
	}
	
	public String getTitle() {
	    return mTitle;
	}
	
	public void setTitle(String mTitle) {
	    this.mTitle = mTitle;
	}
	
}
