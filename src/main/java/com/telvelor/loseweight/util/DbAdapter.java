/*
 * Local SQLite storage for a weight-loss app: DatabaseHelper creates eight tables, and DbAdapter
 * holds one writable connection that the other methods use. Callers must call open() first,
 * because every query, insert and update goes through mDb, which is null until then. Day-keyed
 * records (food log entries and the three daily-total tables) are upserted: a lookup compares
 * systemDate with ToolKit.getDateTimeEN(), then the row is updated or inserted. The sports and
 * foods catalogues are filled from raw resources by initSportsData and initFoodsData. Query
 * methods return open Cursors that the caller must close.
 */
package com.telvelor.loseweight.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserData;
import com.telvelor.loseweight.model.UserFoods;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.model.UserSports;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class DbAdapter {


	/**
	 * The file name passed to SQLiteOpenHelper; changing it starts a new, empty database beside
	 * the old file.
	 */
	private static final String DATABASE_NAME = "LoseWieght.db";
	/**
	 * Raising this number makes the next getWritableDatabase call run onUpgrade, which drops every
	 * table and its data.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Callers normally reach this helper only through DbAdapter.open(), which builds it with the
	 * adapter's context.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		/**
		 * Runs only when the database file does not exist yet, and builds an empty schema. The
		 * catalogue tables stay empty until initSportsData and initFoodsData load them.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {// create table
			// No table references another through foreign keys, so the order of these statements
			// does not matter.
			db.execSQL(TABLE_CREATE_USER);
			db.execSQL(TABLE_CREATE_SPORTS);
			db.execSQL(TABLE_CREATE_SPORTSTYPE);
			db.execSQL(TABLE_CREATE_FOODS);
			db.execSQL(TABLE_CREATE_USERFOODS);			
			db.execSQL(TABLE_CREATE_USERDATA);
			db.execSQL(TABLE_CREATE_USERINPUT);
			db.execSQL(TABLE_CREATE_USEROUTPUT);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("TelvelorLoseWeight", "Upgrading database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			// Every table is dropped and recreated, so user records and the seeded catalogues are
			// lost. The catalogues must be loaded again afterwards.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER); // execute drop table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPORTS); // execute drop table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPORTSTYPE); // execute drop table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOODS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERFOODS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERDATA);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERINPUT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USEROUTPUT);
			onCreate(db); // create table again
		}
	}

	/**
	 * Null before open() and after close(). open() uses this field to tell whether a connection
	 * already exists.
	 */
	public DatabaseHelper mDbHelper;
	/**
	 * Assigned only in open(). close() clears mDbHelper but leaves this reference in place, and
	 * getOpen() reads it to report whether the handle is still open.
	 */
	public SQLiteDatabase mDb;
	private final Context mContext;
	/**
	 * Profile table. Numeric values such as age, height and weights are stored as varchar2 text.
	 * UpDateUserInfo and UpDateUserInfoWeight write only the row with _id 1, which is the first
	 * row inserted into a fresh table.
	 */
	private static final String TABLE_CREATE_USER = "create table tb_userInfo("
			+ "_id integer primary key autoincrement, userSex varchar2(10) default '0', "
			+ "userAge varchar2(10) not null," + "userHeight varchar2(10) not null,"
			+ "userNewWeight varchar2(10) not null," + "userOldWeight varchar2(10) not null," + "userGoal varchar2(10) not null," + "userType smallint default '0'," + "typeDate varchar2(10) not null,"
			+ "systemDate timestamp default current_timestamp," + "userDayInPut int default '0'," + "userDayConsume int default '0');";
	private static final String TABLE_USER = "tb_userInfo";

	// 用户运动信息
	private static final String TABLE_CREATE_SPORTS = "create table tb_userSports("
			+ "_id integer primary key autoincrement, sportsId varchar2(100) not null,"
			+ "userId varchar2(100) default '0', "
			+ "sportImg varchar2(100) not null," 
			+ "sportsName varchar2(10) not null,"
			+ "sportsStartTime timestamp,"
			+ "sportsStartEnd timestamp,"
			+ "sportsConsume varchar2(10) not null,"
			+ "systemDate timestamp default current_timestamp);";
	/**
	 * Holds one row per logged activity. sportsConsume is text, and the daily-total queries sum
	 * it.
	 */
	private static final String TABLE_SPORTS = "tb_userSports";

	// 运动信息
	private static final String TABLE_CREATE_SPORTSTYPE = "create table tb_sports("
			+ "_id integer primary key autoincrement, catId varchar2(10) not null,"
			+ "catName varchar2(20) default '0', "
			+ "name varchar2(10) not null," + "icon varchar2(100) not null,"
			+ "img varchar2(100) not null," + "calory varchar2(10) not null,"
			+ "unitAmount varchar2(10) not null," + "unitName varchar2(10) not null,"
			+ "orderWeight smallint(5) not null," + "desc text not null);";
	/**
	 * Exercise catalogue seeded from R.raw.tb_sports. QueryLikeSportsType searches it by catName.
	 */
	private static final String TABLE_SPORTSTYPE = "tb_sports";

	// 食物信息
	private static final String TABLE_CREATE_FOODS = "create table tb_foods("
			+ "_id integer primary key autoincrement, cat_id varchar(100) ,"
			+ "cat_name varchar(100)," + "name char(8)," + "alias varchar(48),"
			+ "identifier varchar(50)," + "health_rank varchar(2) ,"
			+ "evaluate varchar(255)," + "calory smallint(5) ,"
			+ "unit_amount char(8)," + "unit_name char(8)," + "icon varchar(255),"
			+ "img varchar(255)," + "weight_imgs varchar(512),"
			+ "calory_hint_list varchar(1024)," + "main_intro varchar(512),"
			+ "value_intro varchar(512)," + "effect_intro varchar(512),"
			+ "apply_to varchar(512)," + "order_weight1 mediumint(7)   DEFAULT '0',"
			+ "order_weight2 mediumint(7)   DEFAULT '0',"
			+ "order_weight3 mediumint(7)   DEFAULT '0',"
			+ "order_weight4 mediumint(7)  ," + "nutri_carbohydrate float ,"
			+ "nutri_zhifang float," + "nutri_danbaizhi float,"
			+ "nutri_xianwei float," + "nutri_va float," + "nutri_vc float,"
			+ "nutri_ve float," + "nutri_carotene float ," + "nutri_liuanshu float,"
			+ "nutri_liuhuangshu float," + "nutri_yansuan float ,"
			+ "nutri_danguchun float ," + "nutri_mei float ," + "nutri_gai float ,"
			+ "nutri_tie float," + "nutri_xin float," + "nutri_tong float,"
			+ "nutri_meng float," + "nutri_jia float," + "nutri_lin float,"
			+ "nutri_na float," + "nutri_xi float)";
	/**
	 * Food catalogue seeded from R.raw.tb_foods. QueryLikeFoodType searches it by cat_name, and
	 * QueryFoodTypeById looks rows up by _id.
	 */
	private static final String TABLE_FOODS = "tb_foods";
	
	
	//用户每日食物数据记录
	private static final String TABLE_CREATE_USERFOODS= "create table tb_userfoods("
			+ "_id integer primary key autoincrement, "
			+ "foodsId int, " 
			+ "userId varchar(100), "
			+ "foodsTime timestamp default current_timestamp, "
			+ "foodsAmount int, "
			+"foodsName varchar(100), "
			+"foodsImg  varchar(100), "
			+"foodsKCal varchar(100), "
			+"systemDate timestamp default current_timestamp)";
	
	/**
	 * Daily food log. UpdateTableUserFood keeps one row per foodsId, foodsTime and systemDate by
	 * adding new amounts onto an existing row.
	 */
	private static final String TABLE_USERFOODS = "tb_userfoods";
	
	//用户每日数据
	private static final String TABLE_CREATE_USERDATA = "create table tb_userdata"
			+ "("
			+ "_id integer primary key autoincrement, "
			+ "userdata float  DEFAULT '0.0', "
			+ "datatype smallint DEFAULT '0', "
			+ "systemDate timestamp default current_timestamp)";
	/**
	 * tb_userdata, tb_useroutput and tb_userinput share one schema. The datatype code picks the
	 * table: 2 selects tb_useroutput, 3 selects tb_userinput, and 1 selects tb_userdata.
	 */
	private static final String TABLE_USERDATA = "tb_userdata";
	
	//用户每日运动数据
	private static final String TABLE_CREATE_USEROUTPUT = "create table tb_useroutput"
			+ "("
			+ "_id integer primary key autoincrement, "
			+ "userdata float  DEFAULT '0.0', "
			+ "datatype smallint DEFAULT '0', "
			+ "systemDate timestamp default current_timestamp)";
	private static final String TABLE_USEROUTPUT = "tb_useroutput";
	
	//用户每日摄入数据
	private static final String TABLE_CREATE_USERINPUT = "create table tb_userinput"
		+ "("
		+ "_id integer primary key autoincrement, "
		+ "userdata float  DEFAULT '0.0', "
		+ "datatype smallint DEFAULT '0', "
		+ "systemDate timestamp default current_timestamp)";
	private static final String TABLE_USERINPUT = "tb_userinput";
	
	
	
	
	
	

	/**
	 * Only stores the context; nothing touches the database until open() is called.
	 */
	public DbAdapter(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * Open the resource database. If it cannot be opened, try to create a new
	 * instance of the database.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 */
	public DbAdapter open() throws SQLException {
		// Repeated calls reuse the same connection; close() clears mDbHelper, so a later call
		// opens the database again.
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(mContext);
			// May create or upgrade the file, which runs onCreate or onUpgrade before returning.
			// It throws if the database cannot be opened for writing.
			mDb = mDbHelper.getWritableDatabase();
		}
		return this;
	}

	// close database
	public void close() {
		// The null check lets close() run more than once; a later open() then builds a new helper.
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	/**
	 * Requires open() to have run at least once, since mDb is null before that.
	 */
	public boolean getOpen() {
		boolean flag = mDb.isOpen();
		return flag;
	}

	/**
	 * 关闭数据库
	 */
	public void DbClose() {
		mDb.close();
	}

	public SQLiteDatabase getDB() {
		return this.mDb;
	}

	// 插入用户表
	public boolean InsertTableUser(String id, String UserSex,
			String UserHeight, String UserOldWeight, String UserNewWeight,String UserGoal, String UserType,
			String SystemDate,String TypeDate, String UserAge) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("userSex", UserSex);
		initialValues.put("userAge", UserAge);
		initialValues.put("userHeight", UserHeight);
		initialValues.put("userOldWeight", UserOldWeight);
		initialValues.put("userNewWeight", UserNewWeight);
		initialValues.put("userGoal", UserGoal);
		initialValues.put("userType", UserType);
		initialValues.put("typeDate", TypeDate);
		initialValues.put("systemDate", SystemDate);
		// SQLiteDatabase.insert returns -1 on failure, such as a null value for a NOT NULL column
		// like userAge, so false means no row was added.
		return mDb.insert(TABLE_USER, null, initialValues) != -1;
	}

	// 插入用户表
	public boolean InsertTableUser(UserInfo userinfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("userSex", userinfo.getUserSex());
		initialValues.put("userAge", userinfo.getUserAge());
		initialValues.put("userHeight", userinfo.getUserHeight());
		initialValues.put("userOldWeight", userinfo.getUserOldWeight());
		initialValues.put("userNewWeight", userinfo.getUserNewWeight());
		initialValues.put("userGoal", userinfo.getUserGoal());
		initialValues.put("userType", userinfo.getUserType());
		initialValues.put("typeDate", userinfo.getTypeDate());
		initialValues.put("systemDate", userinfo.getSystemDate());
		initialValues.put("userDayInPut", userinfo.getUserDayInPut());
		initialValues.put("userDayConsume", userinfo.getUserDayOutPut());
		return mDb.insert(TABLE_USER, null, initialValues) != -1;
	}
	
	// 读取数据
	public Cursor QueryUserInfo() {
		// Returns every profile row; the caller must close the cursor.
		Cursor mCursor = mDb.rawQuery("select* from " + TABLE_USER, null);
		return mCursor;
	}

	// 插入用户锻炼
	public boolean InsertTableUserSport(UserSports usersport) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("sportsId", usersport.getSportsId());
		initialValues.put("userId", usersport.getUserId());
		initialValues.put("sportImg", usersport.getImageUrl());
		initialValues.put("sportsName", usersport.getSportsName());
		initialValues.put("sportsStartTime", usersport.getSportsStartTime());
		initialValues.put("sportsStartEnd", usersport.getSportsStartEnd());
		initialValues.put("sportsConsume", usersport.getSportsConsume());
		initialValues.put("systemDate", usersport.getSystemDate());

		return mDb.insert(TABLE_SPORTS, null, initialValues) != -1;
	}
	
	//用户饮食记录更新库函数

	public boolean UpdateTableUserFood(UserFoods userfoods) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("foodsId", userfoods.getFoodsId());
		initialValues.put("userId", userfoods.getUserId());
		initialValues.put("foodsTime", userfoods.getFoodsTime());
		initialValues.put("foodsAmount", userfoods.getFoodsAmount());
		initialValues.put("foodsName", userfoods.getFoodsName());
		initialValues.put("foodsImg",userfoods.getFoodsImg());
		initialValues.put("foodsKCal", userfoods.getFoodsKCal());
		initialValues.put("systemDate", userfoods.getSystemDate());
		// Returns the stored foodsAmount, not a row count. A matching row saved with amount 0
		// reads as 0, so this path inserts a second row.
		int foodAmount=QueryUserFoodDataExsit(userfoods.getFoodsId(), userfoods.getFoodsTime());
		if(foodAmount>0){
			System.out.println("食物记录数据存在，更新表数据");
			// Replaces the amount put above with the sum. For example, a stored 2 plus a new 3
			// writes 5.
			initialValues.put("foodsAmount", foodAmount+userfoods.getFoodsAmount());
			// The WHERE clause matches on systemDate equal to ToolKit.getDateTimeEN(), the same
			// value the lookup used. This path returns true whatever the update reports.
			if ((mDb.update(
					TABLE_USERFOODS,
					initialValues,
					"systemDate=? and foodsId=? and foodsTime=?",
					new String[] { ToolKit.getDateTimeEN(), "" + userfoods.getFoodsId(),""+userfoods.getFoodsTime() })) == -1) {
				System.out.println("更新表数据失败");	
			}	
			return true;
		}else{
			System.out.println("食物记录数据不存在，插入表数据");
			if (mDb.insert(TABLE_USERFOODS, null, initialValues) == -1){
					return false;
			}	
			return true;
			}	
	}
	
	//用户运动吸收记录更新库函数
	public boolean UpDateUserData(UserData userData,int datatype){
		ContentValues initialValues = new ContentValues();
		initialValues.put("userdata", userData.getUserData());
		initialValues.put("datatype", userData.getUserDataType());
		initialValues.put("systemDate", userData.getSystemDate());
		String TableName=TABLE_USERDATA;
		if(datatype==2){
			TableName=TABLE_USEROUTPUT;
		}else if(datatype==3){
			TableName=TABLE_USERINPUT;
		}
		if (QueryUserDataExsit(
				userData.getUserDataType())) { 			
			System.out.println("用户记录数据存在，更新数据表");
			// Overwrites the existing row for this date and type rather than adding to it. The
			// method returns true even when no row was changed.
			mDb.update(
					TableName, // 这是表名
					initialValues, // 这是一个map，是列名的集合
					"systemDate=? and datatype=?", // 这是条件语句，相当于sql语句中的where 将被参数替换
					new String[] {ToolKit.getDateTimeEN(),""+ userData.getUserDataType() });		
					
			return true;
		} else {
			
			System.out.println("用户记录数据不存在，插入数据");
			if (mDb.insert(TableName, null, initialValues) == -1){
				return false;				
			}
			return true;			
		}	
	}
	
	
	//用户信息更新库函数
	public boolean UpDateUserInfo(UserInfo userinfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("userSex", userinfo.getUserSex());
		initialValues.put("userAge", userinfo.getUserAge());
		initialValues.put("userHeight", userinfo.getUserHeight());
		initialValues.put("userOldWeight", userinfo.getUserOldWeight());
		initialValues.put("userNewWeight", userinfo.getUserNewWeight());
		initialValues.put("userGoal", userinfo.getUserGoal());
		initialValues.put("userType", userinfo.getUserType());
		initialValues.put("typeDate", userinfo.getTypeDate());
		initialValues.put("systemDate", userinfo.getSystemDate());
		initialValues.put("userDayInPut", userinfo.getUserDayInPut());
		initialValues.put("userDayConsume", userinfo.getUserDayOutPut());
		int IsSuccess = mDb.update(TABLE_USER, initialValues, "_id=\'"
				+ "1" + "\'", null);
		return IsSuccess > 0;
	}


	// 用户信息更新库函数
	public boolean UpDateUserInfoWeight(String oldWeight, String weight, String userGoal) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("userOldWeight", oldWeight);
		initialValues.put("userNewWeight",weight);
		initialValues.put("userGoal", userGoal);
		int IsSuccess =  mDb.update(TABLE_USER, initialValues, "_id=\'"
				+ "1" + "\'", null);
		return IsSuccess > 0;
	}
	
	
	
	// 初始化运动类型数据库
	public boolean initSportsData() throws IOException {
		// All seed rows are written in one transaction: any SQLException skips
		// setTransactionSuccessful, endTransaction then rolls back every row, and the method
		// returns false. Because each tuple carries its own _id, running it on an already filled
		// table hits the primary key and rolls back.
		boolean loaded = false;
		mDb.beginTransaction();
		// The raw resource is read line by line. Each line that does not contain "INSERT INTO" is
		// taken as one tuple.
		InputStream myInput =mContext.getResources().openRawResource(R.raw.tb_sports);  
		InputStreamReader reader=new InputStreamReader(myInput);
		BufferedReader breader=new BufferedReader(reader); 
        try {
            String str = "";  
             while((str = breader.readLine()) != null){
            	 // The column-list prefix is rebuilt for each line, so every tuple becomes its own
            	 // single-row INSERT.
            	 String INSERT_STATEMENT = "INSERT INTO `tb_sports` (`_id`, `catId`, `catName`, `name`, `icon`, `img`, `calory`, `unitAmount`, `unitName`, `orderWeight`, `desc`) VALUES";  
                 if(!str.contains("INSERT INTO")){
                	 INSERT_STATEMENT +=str;
                	 // Drops the tuple line's last character, such as a trailing comma or
                	 // semicolon. For example, "(1,...)," becomes "... VALUES(1,...)". An empty
                	 // line would instead cut the prefix to "VALUE", which fails to compile and
                	 // rolls back the whole load.
                	 INSERT_STATEMENT =INSERT_STATEMENT.substring(0, INSERT_STATEMENT.length()-1);
                	 Log.i("initSports", INSERT_STATEMENT);
                	 SQLiteStatement sqlListStatment = mDb.compileStatement(INSERT_STATEMENT); 
                     sqlListStatment.executeInsert();
                 }

             }	
          //将事务标记为成功状态，将会在提交事务时写入数据   
             mDb.setTransactionSuccessful();
             loaded = true;
        }  catch (android.database.SQLException e) {
            e.printStackTrace();
        } finally {
        	mDb.endTransaction();   
        }
        // An IOException from readLine is not caught here. The finally block still ends the
        // transaction without committing, and the exception propagates to the caller before the
        // stream is closed.
        myInput.close();

		return loaded;            
	}
	
	
	// 初始化食物数据库
		public boolean initFoodsData() throws IOException {
			boolean loaded = false;
			mDb.beginTransaction();
			InputStream myInput =mContext.getResources().openRawResource(R.raw.tb_foods);  
			InputStreamReader reader=new InputStreamReader(myInput);
			BufferedReader breader=new BufferedReader(reader); 
	        try {
	            String str = "";  
	             while((str = breader.readLine()) != null){
	            	 String INSERT_STATEMENT = "INSERT INTO `tb_foods` (`_id`, `cat_id`, `cat_name`, `name`, `alias`, `identifier`, `health_rank`, `evaluate`, `calory`, `unit_amount`, `unit_name`, `icon`, `img`, `weight_imgs`, `calory_hint_list`, `main_intro`, `value_intro`, `effect_intro`, `apply_to`, `order_weight1`, `order_weight2`, `order_weight3`, `order_weight4`, `nutri_carbohydrate`, `nutri_zhifang`, `nutri_danbaizhi`, `nutri_xianwei`, `nutri_va`, `nutri_vc`, `nutri_ve`, `nutri_carotene`, `nutri_liuanshu`, `nutri_liuhuangshu`, `nutri_yansuan`, `nutri_danguchun`, `nutri_mei`, `nutri_gai`, `nutri_tie`, `nutri_xin`, `nutri_tong`, `nutri_meng`, `nutri_jia`, `nutri_lin`, `nutri_na`, `nutri_xi`) VALUES";  
	                 if(!str.contains("INSERT INTO")){
	                	 INSERT_STATEMENT +=str;
	                	 INSERT_STATEMENT =INSERT_STATEMENT.substring(0, INSERT_STATEMENT.length()-1);
	                	 Log.i("initData", INSERT_STATEMENT);
	                	 SQLiteStatement sqlListStatment = mDb.compileStatement(INSERT_STATEMENT); 
	                     sqlListStatment.executeInsert();
	                 }

	             }	
	          //将事务标记为成功状态，将会在提交事务时写入数据   
	             mDb.setTransactionSuccessful();
	             loaded = true;
	        }  catch (android.database.SQLException e) {
	            e.printStackTrace();
	        } finally {
	        	mDb.endTransaction();   
	        }
	        myInput.close();

			return loaded;            
		}
	
	// 查找运动类型
	public Cursor QueryLikeSportsType(String name) {
		// Substring match on catName. An empty name matches every row with a non-null catName, and
		// % or _ inside name also act as wildcards.
		Cursor mCursor = mDb.query(TABLE_SPORTSTYPE, null, "catName" + " like ?", new String[] { "%" + name + "%" }, null, null, null, null);
		return mCursor;
	}
	
	// 查找用户运动数据
	public Cursor QueryUserSports(){
		// Newest first. The timestamps are compared as stored text, so the order is only correct
		// if every row uses the same date format.
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_SPORTS+" order by sportsStartTime desc",null);
		return mCursor;
	}
	
	/**
	 * Runs the same query as QueryUserSports.
	 */
	public Cursor QueryUserSportTo(){
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_SPORTS+" order by sportsStartTime desc",null);
		return mCursor;
	}
	
	public Cursor QueryUserSportsToDay(String time){
		// Matches rows whose sportsStartTime text contains time anywhere. A date string therefore
		// selects every activity that started on that day.
		Cursor mCursor = mDb.query(TABLE_SPORTS, null, "sportsStartTime like ?", new String[] { "%" + time + "%" }, null, null, null);
		return mCursor;
	}
	
	public Cursor QueryUserYesterdaySportsTotalCal(){
		// Filters on the end time, not the start time. sum() converts the text values in
		// sportsConsume to numbers, and with no matching rows the cursor holds one row whose value
		// is NULL.
		Cursor mCursor = mDb.rawQuery("select sum(sportsConsume) from "+TABLE_SPORTS+" where sportsStartEnd like '%"+ToolKit.getDateTimeDayEN(1)+"%'",null);
		return mCursor;
	}
	public Cursor QueryUserSportsTotalCal(){
		// Same total as above, but for the string that ToolKit.getDateTimeEN() returns.
		Cursor mCursor = mDb.rawQuery("select sum(sportsConsume) from "+TABLE_SPORTS+" where sportsStartEnd like '%"+ToolKit.getDateTimeEN()+"%'",null);
		return mCursor;
	}
	// 删除用户运动表全部数据
		public void DeleteSportsToDay() {
			mDb.delete(TABLE_SPORTS, null, null);

		}
	// 查找食物某一类型
	public Cursor QueryLikeFoodType(String name){
		// Substring match on cat_name, with the same wildcard rules as QueryLikeSportsType.
		Cursor mCursor = mDb.query(TABLE_FOODS, null, "cat_name" + " like ?", new String[] { "%" + name + "%" }, null, null, null, null);
		return mCursor;
	}

	// 按id查找食物
	public Cursor QueryFoodTypeById(String foodId){
		// foodId is inserted unquoted, so it must be numeric text such as "42". An empty string
		// makes the SQL invalid, and rawQuery throws.
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_FOODS+" where _id ="+foodId,null);
		return mCursor;
	}
	
	// 查找用户当天某一时段的食物摄入数据
		public Cursor QueryUserFoods(String foodsTime){
			// foodsTime is inserted unquoted as a literal. Only rows whose systemDate exactly
			// equals ToolKit.getDateTimeEN() are returned.
			Cursor mCursor = mDb.rawQuery("select * from "+TABLE_USERFOODS+" where foodsTime ="+foodsTime+" and "+TABLE_USERFOODS+".systemDate ='"+ToolKit.getDateTimeEN()+"'",null);
		return mCursor;
		}

	public Cursor QueryUserFoodsTotalCal(){
		// Each row adds foodsKCal times foodsAmount; for example, 120 kcal times 2 servings adds
		// 240. With no matching rows, the single result row is NULL.
		Cursor mCursor = mDb.rawQuery("select sum(foodsKCal*foodsAmount) from "+TABLE_USERFOODS+" where systemDate ='"+ToolKit.getDateTimeEN()+"'",null);
	return mCursor;
	}


	public Cursor QueryUserYesterdayFoodsTotalCal(){
		// The same sum, keyed to ToolKit.getDateTimeDayEN(1) instead of getDateTimeEN().
		Cursor mCursor = mDb.rawQuery("select sum(foodsKCal*foodsAmount) from "+TABLE_USERFOODS+" where systemDate ='"+ToolKit.getDateTimeDayEN(1)+"'",null);
		return mCursor;
	}
	
	
	public Cursor QueryUserFoods(){
		// Returns the whole food log, newest systemDate first.
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_USERFOODS+"  order by systemDate desc",null);
		return mCursor;
	}
	
	/**
	 * 查询用户数据
	 * @param datatype
	 * 数据类型
	 * 
	 * @return
	 * 	查询相应类型的记录
	 */
	public Cursor QueryUserData(int datatype) {
		// Reads only tb_userdata, whatever datatype is. Rows that UpDateUserData wrote to
		// tb_useroutput or tb_userinput are not returned.
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_USERDATA+" where datatype="+datatype, null);
		return mCursor;
	}
	
	
	/**
	 * 查找用户数据，分为日，周，月
	 * @param datatype
	 * 		类型 1 用户数据， 2 消耗， 3 摄入
	 * @param timetype
	 * 		按照时间统计：1-日 2- 周 3-月
	 */
	public Cursor QueryUserDataByTimeType(int datatype, int timetype) {
		Cursor mCursor = null;
		String TableName = "";
		if (datatype == 1) {
			TableName = TABLE_USERDATA;
		}else if (datatype == 2) {
			TableName = TABLE_USEROUTPUT;
		} else if (datatype == 3) {
			TableName = TABLE_USERINPUT;
		}
		
		if (timetype == 1) {
			// Returns the first seven rows in table order, with no grouping by day.
			mCursor = mDb.rawQuery("select userdata,systemDate from "+TableName+" where datatype="+datatype+" limit 0,7",null);
		} else if (timetype == 2) {
			if (datatype == 1) {
				// Weight values are not summed. Because there is no aggregate, SQLite returns
				// userdata from one row of each week group, with at most seven groups.
				mCursor = mDb.rawQuery("select userdata as totalData,strftime('%W',systemDate) as Week from "+TableName+" group by Week limit 0,7",null);
			} else {
				// Daily totals are summed per week number; for example, rows of 300 and 200 in the
				// same week give totalData 500.
				mCursor = mDb.rawQuery("select sum(userdata) as totalData,strftime('%W',systemDate) as Week from "+TableName+" group by Week limit 0,7",null);
			}
		} else if (timetype == 3) {
			if (datatype == 1) {
				// Same as the weekly case, but rows are grouped by month number with
				// strftime('%m').
				mCursor = mDb.rawQuery("select userdata as totalData,strftime('%m',systemDate) as Month from "+TableName+" group by Month limit 0,7",null);
			} else {
				mCursor = mDb.rawQuery("select sum(userdata) as totalData,strftime('%m',systemDate) as Month from "+TableName+" group by Month limit 0,7",null);
			}
		}

		return mCursor;
	}
	
	
	
	
	/**
	 * Uses the same table mapping as UpDateUserData. Returns true when at least one row has this
	 * datatype and a systemDate exactly equal to the ToolKit.getDateTimeEN() string.
	 */
	public boolean QueryUserDataExsit(int datatype) {
		String TableName = TABLE_USERDATA;
		if (datatype == 2) {
			TableName = TABLE_USEROUTPUT;
		} else if (datatype == 3) {
			TableName = TABLE_USERINPUT	;
		}
		Cursor mCursor = mDb.rawQuery("select * from "+TableName+" where datatype=" + datatype+" and systemDate='"+ToolKit.getDateTimeEN()+"'", null);
		boolean isExist = false;
		isExist = mCursor.moveToFirst();
		mCursor.close();
		return isExist;
	}
	
	//返回当天该食物的记录数量，若为0，说明不存在
	public int QueryUserFoodDataExsit(int foodsId, String foodsTime) {
		int result = 0;
		Cursor mCursor = mDb.rawQuery("select * from "+TABLE_USERFOODS+" where foodsId=" + foodsId+" and systemDate='"+ToolKit.getDateTimeEN()+"'and foodsTime ="+foodsTime, null);
		boolean isExist = mCursor.moveToFirst();
		if (isExist) {
			result=Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsAmount")));

		}
		mCursor.close();
		return result;
	}

}
