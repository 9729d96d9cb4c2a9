/*
 * Holds one food entry as plain text and numbers, with a field, getter and setter for each
 * attribute and no logic between them. Its only constructor takes a Map but reads nothing from it,
 * so every field starts null and is filled later through the setters.
 */
package com.telvelor.loseweight.model;

import java.util.Map;

public class Food {
	/**
	 * id and catId are boxed Integers, so the getters can return null. Unboxing them into an int
	 * without a null check throws a NullPointerException.
	 */
	private Integer id;
	private Integer catId;
	private String catName;
	private String name;
	private String alias;
	/**
	 * Stored as free text; nothing here checks its format or uniqueness.
	 */
	private String identifier;
	private String healthRank;
	private String evaluate;
	/**
	 * calory is also a boxed Integer and stays null until setCalory is called; it is the only
	 * numeric value besides the two ids.
	 */
	private Integer calory;
	/**
	 * The amount is kept as a String, so any arithmetic with calory needs parsing first. Text that
	 * is not a number makes that parse fail at the caller.
	 */
	private String unitAmount;
	private String unitName;
	private String icon;
	private String img;
	private String weightImgs;
	/**
	 * Despite the list-like name, this is a single String; any splitting into entries is left to
	 * whoever reads it.
	 */
	private String caloryHintList;
	private String mainIntro;
	private String valueIntro;
	private String effectIntro;
	private String applyTo;
	/**
	 * The four order weights are Strings, so sorting by them compares text unless the caller
	 * parses them. As text, "10" sorts before "9".
	 */
	private String orderWeight1;
	private String orderWeight2;
	private String orderWeight3;
	private String orderWeight4;
	/**
	 * Every nutrient value is a String, so missing values stay null and units or number formats
	 * are not enforced here.
	 */
	private String nutriCarbohydrate;
	private String nutriZhifang;
	private String nutriDanbaizhi;
	private String nutriXianwei;
	private String nutriVa;
	private String nutriVc;
	private String nutriVe;
	private String nutriCarotene;
	private String nutriLiuanshu;
	private String nutriYansuan;
	private String nutriDanguchun;
	private String nutriMei;
	private String nutriGai;
	private String nutriTie;
	private String nutriXin;
	private String nutriTong;
	private String nutriMeng;
	private String nutriJia;
	private String nutriLin;
	private String nutriNa;
	private String nutriXi;
	
	/**
	 * The map argument is ignored, so building a Food from a parsed record yields an object with
	 * every field null.
	 */
	@SuppressWarnings("rawtypes")
	public Food(Map map){

	}


	/**
	 * Each accessor below returns or replaces the stored reference unchanged, with no validation
	 * or copying.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getCatId() {
		return catId;
	}
	public void setCatId(Integer catId) {
		this.catId = catId;
	}
	public String getCatName() {
		return catName;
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
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getHealthRank() {
		return healthRank;
	}
	public void setHealthRank(String healthRank) {
		this.healthRank = healthRank;
	}
	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
	/**
	 * Returns null rather than zero when no calory value has been set.
	 */
	public Integer getCalory() {
		return calory;
	}
	public void setCalory(Integer calory) {
		this.calory = calory;
	}
	public String getUnitAmount() {
		return unitAmount;
	}
	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getIcon() {
		return icon;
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
	public String getWeightImgs() {
		return weightImgs;
	}
	public void setWeightImgs(String weightImgs) {
		this.weightImgs = weightImgs;
	}
	public String getCaloryHintList() {
		return caloryHintList;
	}
	public void setCaloryHintList(String caloryHintList) {
		this.caloryHintList = caloryHintList;
	}
	public String getMainIntro() {
		return mainIntro;
	}
	public void setMainIntro(String mainIntro) {
		this.mainIntro = mainIntro;
	}
	public String getValueIntro() {
		return valueIntro;
	}
	public void setValueIntro(String valueIntro) {
		this.valueIntro = valueIntro;
	}
	public String getEffectIntro() {
		return effectIntro;
	}
	public void setEffectIntro(String effectIntro) {
		this.effectIntro = effectIntro;
	}
	public String getApplyTo() {
		return applyTo;
	}
	public void setApplyTo(String applyTo) {
		this.applyTo = applyTo;
	}
	public String getOrderWeight1() {
		return orderWeight1;
	}
	public void setOrderWeight1(String orderWeight1) {
		this.orderWeight1 = orderWeight1;
	}
	public String getOrderWeight2() {
		return orderWeight2;
	}
	public void setOrderWeight2(String orderWeight2) {
		this.orderWeight2 = orderWeight2;
	}
	public String getOrderWeight3() {
		return orderWeight3;
	}
	public void setOrderWeight3(String orderWeight3) {
		this.orderWeight3 = orderWeight3;
	}
	public String getOrderWeight4() {
		return orderWeight4;
	}
	public void setOrderWeight4(String orderWeight4) {
		this.orderWeight4 = orderWeight4;
	}
	public String getNutriCarbohydrate() {
		return nutriCarbohydrate;
	}
	public void setNutriCarbohydrate(String nutriCarbohydrate) {
		this.nutriCarbohydrate = nutriCarbohydrate;
	}
	public String getNutriZhifang() {
		return nutriZhifang;
	}
	public void setNutriZhifang(String nutriZhifang) {
		this.nutriZhifang = nutriZhifang;
	}
	public String getNutriDanbaizhi() {
		return nutriDanbaizhi;
	}
	public void setNutriDanbaizhi(String nutriDanbaizhi) {
		this.nutriDanbaizhi = nutriDanbaizhi;
	}
	public String getNutriXianwei() {
		return nutriXianwei;
	}
	public void setNutriXianwei(String nutriXianwei) {
		this.nutriXianwei = nutriXianwei;
	}
	public String getNutriVa() {
		return nutriVa;
	}
	public void setNutriVa(String nutriVa) {
		this.nutriVa = nutriVa;
	}
	public String getNutriVc() {
		return nutriVc;
	}
	public void setNutriVc(String nutriVc) {
		this.nutriVc = nutriVc;
	}
	public String getNutriVe() {
		return nutriVe;
	}
	public void setNutriVe(String nutriVe) {
		this.nutriVe = nutriVe;
	}
	public String getNutriCarotene() {
		return nutriCarotene;
	}
	public void setNutriCarotene(String nutriCarotene) {
		this.nutriCarotene = nutriCarotene;
	}
	public String getNutriLiuanshu() {
		return nutriLiuanshu;
	}
	public void setNutriLiuanshu(String nutriLiuanshu) {
		this.nutriLiuanshu = nutriLiuanshu;
	}
	public String getNutriYansuan() {
		return nutriYansuan;
	}
	public void setNutriYansuan(String nutriYansuan) {
		this.nutriYansuan = nutriYansuan;
	}
	public String getNutriDanguchun() {
		return nutriDanguchun;
	}
	public void setNutriDanguchun(String nutriDanguchun) {
		this.nutriDanguchun = nutriDanguchun;
	}
	public String getNutriMei() {
		return nutriMei;
	}
	public void setNutriMei(String nutriMei) {
		this.nutriMei = nutriMei;
	}
	public String getNutriGai() {
		return nutriGai;
	}
	public void setNutriGai(String nutriGai) {
		this.nutriGai = nutriGai;
	}
	public String getNutriTie() {
		return nutriTie;
	}
	public void setNutriTie(String nutriTie) {
		this.nutriTie = nutriTie;
	}
	public String getNutriXin() {
		return nutriXin;
	}
	public void setNutriXin(String nutriXin) {
		this.nutriXin = nutriXin;
	}
	public String getNutriTong() {
		return nutriTong;
	}
	public void setNutriTong(String nutriTong) {
		this.nutriTong = nutriTong;
	}
	public String getNutriMeng() {
		return nutriMeng;
	}
	public void setNutriMeng(String nutriMeng) {
		this.nutriMeng = nutriMeng;
	}
	public String getNutriJia() {
		return nutriJia;
	}
	public void setNutriJia(String nutriJia) {
		this.nutriJia = nutriJia;
	}
	public String getNutriLin() {
		return nutriLin;
	}
	public void setNutriLin(String nutriLin) {
		this.nutriLin = nutriLin;
	}
	public String getNutriNa() {
		return nutriNa;
	}
	public void setNutriNa(String nutriNa) {
		this.nutriNa = nutriNa;
	}
	public String getNutriXi() {
		return nutriXi;
	}
	public void setNutriXi(String nutriXi) {
		this.nutriXi = nutriXi;
	}
	
}
