/*
 * Holds one logged food entry: the food id and name, its image, calories, amount, user, meal code
 * and date, with a getter and setter for each.
 */
package com.telvelor.loseweight.model;

import java.io.Serializable;

public class UserFoods implements Serializable{

	private int Id;
	private int FoodsId;
	/**
	 * Calories are kept as a String, so callers must parse them before adding totals.
	 */
	private String FoodsKCal;
	private String UserId;
	private String FoodsTime;
	private int FoodsAmount;
	private String FoodsName;
	private String FoodsImg;
	private String SystemDate;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getFoodsId() {
		return FoodsId;
	}
	public void setFoodsId(int foodsId) {
		FoodsId = foodsId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getFoodsTime() {
		return FoodsTime;
	}
	/**
	 * Maps the meal code to a fixed label: "1" to "4" each pick their own label, and any other
	 * code gets the label for "1". With FoodsTime still null, the first equals call throws a
	 * NullPointerException.
	 */
	public String getFoodsTimeDay() {
		String foodTimeStr="早餐";
		if(FoodsTime.equals("1")){
			foodTimeStr="早餐";
		}else if(FoodsTime.equals("2")){
			foodTimeStr="午餐";
		}else if(FoodsTime.equals("3")){
			foodTimeStr="晚餐";
		}else if(FoodsTime.equals("4")){
			foodTimeStr="加餐";
		}
		return foodTimeStr;
	}
	public void setFoodsTime(String foodsTime) {
		FoodsTime = foodsTime;
	}
	public int getFoodsAmount() {
		return FoodsAmount;
	}
	public void setFoodsAmount(int foodsAmount) {
		FoodsAmount = foodsAmount;
	}
	public String getFoodsName() {
		return FoodsName;
	}
	public void setFoodsName(String foodsName) {
		FoodsName = foodsName;
	}
	public String getFoodsImg() {
		return FoodsImg;
	}
	public void setFoodsImg(String foodsImg) {
		FoodsImg = foodsImg;
	}
	
	public String getFoodsKCal() {
		return FoodsKCal;
	}
	public void setFoodsKCal(String foodsKCal) {
		FoodsKCal = foodsKCal;
	}
	
	public String getSystemDate() {
		return SystemDate;
	}
	public void setSystemDate(String systemDate) {
		SystemDate = systemDate;
	}
}
