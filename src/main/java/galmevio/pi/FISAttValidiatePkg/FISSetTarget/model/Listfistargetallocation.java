/*
 * Plain data holder for one category row: string quantities and prices, a list of Value rows, a
 * list of ValueTargetModel rows and an expanded flag. The accessor names differ from the fields
 * they wrap, so getTarget reads tQty, getAchiv reads sQty, getMainCategory reads tcategory,
 * getTargetval reads tPrice and getAchivvalue reads sPrice.
 */
package galmevio.pi.FISAttValidiatePkg.FISSetTarget.model;

import java.util.ArrayList;

import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.ValueTargetModel;

public class Listfistargetallocation {

	private String tQty;

	private String sQty;

	private String tcategory;

	/**
	 * Both lists start null, and the setters store the given list itself, so the caller and this
	 * object share one list and changes through either are seen by both.
	 */
	private java.util.ArrayList<Value> value = null;
	private  java.util.ArrayList<ValueTargetModel> value1 = null;

	private String sPrice;

	private String tPrice;

	private boolean expanded;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getTarget ()
	{
		return tQty;
	}

	public void setTarget (String target)
	{
		this.tQty = target;
	}

	public String getAchiv ()
	{
		return sQty;
	}

	public void setAchiv (String achiv)
	{
		this.sQty = achiv;
	}

	public String getMainCategory ()
	{
		return tcategory;
	}

	public void setMainCategory (String mainCategory)
	{
		this.tcategory = mainCategory;
	}

	public java.util.ArrayList<Value> getValue ()
	{
		return value;
	}
	public java.util.ArrayList<ValueTargetModel> getValueAchivement ()
	{
		return value1;
	}

	public void setValue (java.util.ArrayList<Value> value)
	{
		this.value = value;
	}
	public void setValueAchivement (java.util.ArrayList<ValueTargetModel> value)
	{
		this.value1 = value;
	}

	public String getAchivvalue ()
	{
		return sPrice;
	}

	public void setAchivvalue (String achivvalue)
	{
		this.sPrice = achivvalue;
	}

	public String getTargetval ()
	{
		return tPrice;
	}

	public void setTargetval (String targetval)
	{
		this.tPrice = targetval;
	}




	
}
