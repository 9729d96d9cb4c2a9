/*
 * Holds one recorded user value, with its numeric type code, the value as a float and a date
 * String.
 */
package com.telvelor.loseweight.model;

import java.io.Serializable;

public class UserData implements Serializable {
	
	/**
	 * Id has no accessor, so only code inside this class can read or set it.
	 */
	private int Id;
	private int userDataType;
	public float getUserData() {
		return userData;
	}
	public void setUserData(float userData) {
		this.userData = userData;
	}
	private String SystemDate;
	private float userData;
	public int getUserDataType() {
		return userDataType;
	}
	public void setUserDataType(int userDataType) {
		this.userDataType = userDataType;
	}
	public String getSystemDate() {
		return SystemDate;
	}
	public void setSystemDate(String systemDate) {
		SystemDate = systemDate;
	}
}
