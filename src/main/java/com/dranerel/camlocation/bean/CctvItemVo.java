/*
 * Serializable bean for one CCTV camera whose fields are public and also have getters and setters,
 * so VideoActivity's lookup threads write cctvUrl directly while other code goes through
 * accessors. cctvType selects both the URL lookup in VideoActivity and the list FavorItemVo
 * searches.
 */
package com.dranerel.camlocation.bean;

import java.io.Serializable;

public class CctvItemVo implements Serializable {
	
	public double coordX;
	public double coordY;
	/**
	 * Compared as exact lowercase strings such as ex, its, seoul, jeju, gg, daegu and busan; a
	 * value outside those checks takes the default branches.
	 */
	public String cctvType;
	public String fileCreateTime;
	public String cctvFormat;
	public String cctvResolution;
	/**
	 * Key passed to the regional URL helpers when the stream address has to be resolved at play
	 * time.
	 */
	public String roadSectionId;
	public String cctvName;
	/**
	 * May hold a stored address or one written later by a lookup; VideoActivity plays whatever is
	 * here when its handler runs.
	 */
	public String cctvUrl;
	
	/**
	 * Leaves every String null and both coordinates at 0.0 until they are set.
	 */
	public CctvItemVo() {
		super();
	}

	public CctvItemVo(double coordX, double coordY, String cctvType, String fileCreateTime, String cctvFormat,
			String cctvResolution, String roadSectionId, String cctvName, String cctvUrl) {
		this.coordX = coordX;
		this.coordY = coordY;
		this.cctvType = cctvType;
		this.fileCreateTime = fileCreateTime;
		this.cctvFormat = cctvFormat;
		this.cctvResolution = cctvResolution;
		this.roadSectionId = roadSectionId;
		this.cctvName = cctvName;
		this.cctvUrl = cctvUrl;
	}

	public double getCoordX() {
		return coordX;
	}

	public void setCoordX(double coordX) {
		this.coordX = coordX;
	}

	public double getCoordY() {
		return coordY;
	}

	public void setCoordY(double coordY) {
		this.coordY = coordY;
	}

	public String getCctvType() {
		return cctvType;
	}

	public void setCctvType(String cctvType) {
		this.cctvType = cctvType;
	}

	public String getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(String fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public String getCctvFormat() {
		return cctvFormat;
	}

	public void setCctvFormat(String cctvFormat) {
		this.cctvFormat = cctvFormat;
	}

	public String getCctvResolution() {
		return cctvResolution;
	}

	public void setCctvResolution(String cctvResolution) {
		this.cctvResolution = cctvResolution;
	}

	public String getRoadSectionId() {
		return roadSectionId;
	}

	public void setRoadSectionId(String roadSectionId) {
		this.roadSectionId = roadSectionId;
	}

	public String getCctvName() {
		return cctvName;
	}

	public void setCctvName(String cctvName) {
		this.cctvName = cctvName;
	}

	public String getCctvUrl() {
		return cctvUrl;
	}

	public void setCctvUrl(String cctvUrl) {
		this.cctvUrl = cctvUrl;
	}
}
