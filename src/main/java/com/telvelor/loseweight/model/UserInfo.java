/*
 * Holds one user's profile and daily figures, with every value except Id stored as a String. Age,
 * height, both weights, the goal and the daily intake and consumption therefore have to be parsed
 * by callers before any arithmetic.
 */
package com.telvelor.loseweight.model;

public class UserInfo { 	/*
	* 用户信息类
	*/
	
	private int Id;
	/**
	 * The field order does not match the accessor order. DayConsume is reached only through
	 * getUserDayOutPut and setUserDayOutPut, and DayInPut through getUserDayInPut and
	 * setUserDayInPut.
	 */
	private String UserType,TypeDate,SystemDate,UserSex,DayInPut,DayConsume,UserAge,UserHeight,UserOldWeight,UserNewWeight,UserGoal;
	
	/**
	 * Id is a primitive int, so it reads 0 until setId is called, while the String fields read
	 * null.
	 */
	public int getId() { 		return Id; 	}
	public void setId(int id) { 		Id = id; 	}
	public String getUserNewWeight() { 		return UserNewWeight; 	} 	
	public void setUserNewWeight(String userNewWeight) { 		UserNewWeight = userNewWeight; 	}
	public String getTypeDate() { 		return TypeDate; 	}
	public void setTypeDate(String typeDate) { 		TypeDate = typeDate; 	}
	public String getSystemDate() { 		return SystemDate; 	} 	
	public void setSystemDate(String systemDate) { 		SystemDate = systemDate; 	}
	public String getUserType() { 		return UserType; 	} 	
	public void setUserType(String userType) { 		UserType = userType; 	}
	public String getUserSex() { 		return UserSex; 	} 	
	public void setUserSex(String userSex) { 		UserSex = userSex; 	}
	public String getUserAge() { 		return UserAge; 	} 	
	public void setUserAge(String userAge) { 		UserAge = userAge; 	}
	public String getUserHeight() { 		return UserHeight; 	} 	
	public void setUserHeight(String userHeight) { 		UserHeight = userHeight; 	}
	public String getUserOldWeight() { 		return UserOldWeight; 	}
	/**
	 * The parameter name differs from the field, but the value is stored into UserOldWeight;
	 * UserNewWeight is set separately.
	 */
	public void setUserOldWeight(String userWeight) { 		UserOldWeight = userWeight; 	}
	public String getUserGoal() { 		return UserGoal; 	}
	public void setUserGoal(String userGoal) { 		UserGoal = userGoal; 	}
	public String getUserDayInPut() { 		return DayInPut; 	}
	public void setUserDayInPut(String dayInPut) { 		DayInPut = dayInPut; 	}
	/**
	 * Returns DayConsume, so the out-put accessors and the consume field are the same value.
	 */
	public String getUserDayOutPut() { 		return DayConsume; 	}
	public void setUserDayOutPut(String dayOutPut) { 		DayConsume = dayOutPut; 	}
}
