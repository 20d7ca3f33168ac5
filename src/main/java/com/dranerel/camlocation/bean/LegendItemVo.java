package com.dranerel.camlocation.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the legend list: icon, title and the second line of text.
 */
public class LegendItemVo {

	/**
	 * A plain holder. The fields are public and nothing checks them.
	 */
	public Drawable mIcon;
	public String mTitle;
	public String mDate;
}
