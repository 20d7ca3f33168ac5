/*
 * A saved favorite camera identified by type and name, with a stored address; getAddressRealtime
 * instead looks the camera up in the lists held by MainData to get its current URL.
 */
package com.dranerel.camlocation.bean;

import com.dranerel.camlocation.MainData;

public class FavorItemVo {

	String type;
	String name;
	String address;
	
	public FavorItemVo(String type, String name, String address) {
		this.type = type;
		this.name = name;
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Picks the MainData list by type, then returns the cctvUrl of the first item whose name
	 * equals this name exactly; for example, type busan searches mBusanList. Type must not be
	 * null, since equals is called on it.
	 */
	public String getAddressRealtime() {
		if (getType().equals("ex")) {
			for (CctvItemVo item : MainData.mExcctvList) {
				if (item.getCctvName().equals(getName())) {
					return item.getCctvUrl();
				}
			}
		} else if (getType().equals("its")) {
			for (CctvItemVo item : MainData.mItscctvList) {
				if (item.getCctvName().equals(getName())) {
					return item.getCctvUrl();
				}
			}
		} else if (getType().equals("busan")) {
			for (CctvItemVo item : MainData.mBusanList) {
				if (item.getCctvName().equals(getName())) {
					return item.getCctvUrl();
				}
			}
		} else if (getType().equals("seoul")) {
			for (CctvItemVo item : MainData.mSeoulList) {
				if (item.getCctvName().equals(getName())) {
					return item.getCctvUrl();
				}
			}
		}
		// Reached for a type with no branch here, such as jeju, gg or daegu, or when no name
		// matches; an empty string, not null, signals no result.
		return "";
	}
	
}
