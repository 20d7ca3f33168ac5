/*
 * Holds one camera installation's descriptive details as plain strings plus its location as a
 * MapPoint, and exposes the coordinates through getLat and getLng, which delegate to that point.
 */
package com.dranerel.camlocation.bean;

import com.dranerel.camlocation.MapPoint;

import java.io.Serializable;

public class CamLocVo  implements Serializable {
	
	public String manager; //관리기관명
	public String purpose; //설치목적
	public String camqty; //카메라 대수
	public String pixel; //카메라 화소수
	public String camdir; //촬영방면
	public String duration; //보관일수
	public String install_date; //설치연월
	public String tel; //관리기관 전화번호
	public MapPoint point; //좌표
	
	/**
	 * Starts every text field as an empty string and the point as a default MapPoint, so getLat
	 * and getLng have a point to read on a new object.
	 */
	public CamLocVo() {
		this.manager = "";
		this.purpose = "";
		this.camqty = "";
		this.pixel = "";
		this.camdir = "";
		this.duration = "";
		this.install_date = "";
		this.tel = "";
		this.point = new MapPoint();
	}
	
	/**
	 * Builds a new MapPoint from lat and lng; the string arguments are stored as given, null
	 * included.
	 */
	public CamLocVo(String manager, String purpose, String camqty, String pixel, 
			String camdir, String duration, String install_date, String tel, 
			double lat, double lng) {
		this.manager = manager;
		this.purpose = purpose;
		this.camqty = camqty;
		this.pixel = pixel;
		this.camdir = camdir;
		this.duration = duration;
		this.install_date = install_date;
		this.tel = tel;
		this.point = new MapPoint(lat, lng);
	}
	
	public double getLat() {
		return getPoint().getLat();
	}
	
	public double getLng() {
		return getPoint().getLng();
	}
	
	public String getManager() {
		return manager;
	}
	
	public MapPoint getPoint() {
		return point;
	}
}
