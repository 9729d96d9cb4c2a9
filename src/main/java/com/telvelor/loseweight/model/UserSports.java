/*
 * Carries one logged sport session as nine String fields with a getter and setter each, so ids,
 * times and the burn all travel as text and are parsed by whoever uses them.
 */
package com.telvelor.loseweight.model;

/**
 * A sport record of tb_userSports: start and end are "yyyy-MM-dd HH:mm", the consume is whole
 * kilocalories.
 */
public class UserSports{

	private String Id;
	/**
	 * Text, while the catalogue id is an int: comparing them needs String.valueOf or a parse.
	 */
	private String SportsId;
	private String UserId;
	private String SportsName;
	private String ImageUrl;
	/**
	 * The fixed-width, year-first format means comparing these strings orders them the same as the
	 * times they hold.
	 */
	private String SportsStartTime;
	private String SportsStartEnd;
	/**
	 * If read with Integer.valueOf, "250" gives 250, but null or "250.5" throws.
	 */
	private String SportsConsume;
	private String SystemDate;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getSportsId() {
		return SportsId;
	}
	public void setSportsId(String sportsId) {
		SportsId = sportsId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getSportsName() {
		return SportsName;
	}
	public void setSportsName(String sportsName) {
		SportsName = sportsName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getSportsStartTime() {
		return SportsStartTime;
	}
	public void setSportsStartTime(String sportsStartTime) {
		SportsStartTime = sportsStartTime;
	}
	public String getSportsStartEnd() {
		return SportsStartEnd;
	}
	public void setSportsStartEnd(String sportsStartEnd) {
		SportsStartEnd = sportsStartEnd;
	}
	public String getSportsConsume() {
		return SportsConsume;
	}
	public void setSportsConsume(String sportsConsume) {
		SportsConsume = sportsConsume;
	}
	public String getSystemDate() {
		return SystemDate;
	}
	public void setSystemDate(String systemDate) {
		SystemDate = systemDate;
	}
}
