/*
 * Holds one catalogue food as plain fields with no checks: every field has a setter, while only
 * id, name, img, calory, desc, nutrition, evaluation and effect can be read back.
 */
package com.telvelor.loseweight.model;

/**
 * A food of the catalogue tb_foods; calory is a string, as it becomes UserFoods' kcal.
 */
public class FoodType {

	/**
	 * An int key, unlike the String Id of UserSports.
	 */
	private int id;
	private String catId;
	private String catName;
	private String name;
	private String icon;
	private String img;
	/**
	 * Text, not a number: whoever sums or compares calories must parse it, and null or text such
	 * as "abc" then fails in that parse.
	 */
	private String calory;
	private String unitAmount;
	private String unitName;
	/**
	 * The only int besides id; it is 0 when never set.
	 */
	private int orderWeight;
	private String desc;
	/**
	 * These three are returned exactly as set, null included.
	 */
	private String nutrition;
	private String evaluation;
	private String effect;
	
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
	public String getNutrition() {
		return nutrition;
	}
	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getEffect() {
		return effect;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
}
