/*
 * Holds one catalogue sport as plain fields; setters cover every field, getters only id, name,
 * img, calory and desc.
 */
package com.telvelor.loseweight.model;

import java.io.Serializable;

/**
 * A sport of the catalogue tb_sports; calory is kilocalories per hour. Serializable, as it is
 * handed to SportAddActivity in a Bundle.
 */
public class SportsType implements Serializable{

	/**
	 * Serializable objects need serializable fields; all of these are int or String, and a new
	 * field of another type must be serializable too.
	 */
	private int id;
	private String catId;
	private String catName;
	private String name;
	private String icon;
	private String img;
	/**
	 * Per-hour text, so a session's burn is parsed and scaled by time: "600" over 30 minutes gives
	 * 300.
	 */
	private String calory;
	private String unitAmount;
	private String unitName;
	private int orderWeight;
	private String desc;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCalory() {
		return calory;
	}
	public void setCalory(String calory) {
		this.calory = calory;
	}
	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public void setOrderWeight(int orderWeight) {
		this.orderWeight = orderWeight;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
