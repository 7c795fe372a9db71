/*
 * Stores single app settings as strings in the app's default SharedPreferences. Every method opens
 * its own editor, puts one value under a fixed key and commits at once. So each call is a separate
 * synchronous disk write, and saving several values is not atomic. The boolean result of commit is
 * discarded. Code reading these values must use the default preferences and the exact same key
 * strings.
 */
package com.brivonex.weiwenpatient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存APP的参数设置
 */
public class AppPreferences {

	public static void saveSessionId(Context context, String sid) {
		// The default preferences file is tied to the package, so any Context of the app reaches
		// the same file.
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The key is session_sid, in snake case like photo_url and push_token, while others such
		// as weiboName are camel case; readers must copy each key exactly.
		editor.putString("session_sid", sid);
		// commit() writes synchronously and blocks the calling thread, unlike apply().
		editor.commit();
	}

	/**
	 * 保存微博昵称
	 * @param context
	 * @param name
	 */
	public static void saveWeiboName(Context context, String name) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Passing null removes the key, per the putString contract, rather than storing null.
		editor.putString("weiboName", name);
		editor.commit();
	}

	/**
	 * 保存真实姓名
	 * @param context
	 * @param name
	 */
	public static void saveRealName(Context context, String name) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("realName", name);
		editor.commit();
	}

	/**
	 * 保存科室
	 * @param context
	 * @param department
	 */
	public static void saveDepartment(Context context, String department) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("department", department);
		editor.commit();
	}

	/**
	 * 保存职位
	 * @param context
	 * @param title
	 */
	public static void saveTitle(Context context, String title) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("title", title);
		editor.commit();
	}

	/**
	 * 保存医院
	 * @param context
	 * @param hospital
	 */
	public static void saveHospital(Context context, String hospital) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("hospital", hospital);
		editor.commit();
	}

	/**
	 * 保存头像
	 * @param context
	 * @param PhotoPicUrl
	 */
	public static void savePhotoUrl(Context context, String PhotoPicUrl) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The key is photo_url although the parameter is PhotoPicUrl.
		editor.putString("photo_url", PhotoPicUrl);
		editor.commit();
	}
	/**
	 * 保存地区
	 * @param context
	 */
	public static void saveArea(Context context, String area) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("area", area);
		editor.commit();
	}

	/**
	 * 保存医生id
	 * @param context
	 * @param id
	 */
	public static void saveDoctorId(Context context, String id) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The doctor id is stored as a string, not a number; a reader that needs a number must
		// parse it.
		editor.putString("doctorid", id);
		editor.commit();
	}

	/**
	 * 保存服务内容
	 * @param context
	 * @param content
	 */
	public static void saveServiceContent(Context context,String content){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("servicecontent",content);
		editor.commit();
	}
	/**
	 * 保存服务医生
	 * @param context
	 * @param doctor
	 */
	public static void saveServiceDoctor(Context context,String doctor){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// servicecontent and servicedoctor are written by separate calls, so a reader may see one
		// updated and not the other if only one save ran.
		editor.putString("servicedoctor", doctor);
		editor.commit();
	}

	/**
	 * 保存服务价格
     * @param context
	 * @param price
	 */
	public static void saveConsultPrice(Context context,String price){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The price is kept as the given string; no numeric format is enforced.
		editor.putString("consult_price", price);
		editor.commit();
	}

	/**
	 * 保存登陆用户名
	 * @param context
	 * @param username
     */
	public static void saveUsername(Context context,String username){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("username", username);
		editor.commit();
	}

	/**
	 * 保存用户URL
	 * @param context
	 * @param url
	 */
	public static void saveUserUrl(Context context,String url){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("user_url", url);
		editor.commit();
	}

	/**
	 * 保存申请信息
	 * @param context
	 * @param JoinInfo
     */
	public static void saveJoinInfo(Context context,String JoinInfo){
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The key is joininfo in lower case, unlike the JoinInfo parameter.
		editor.putString("joininfo", JoinInfo);
		editor.commit();
	}
	/**
	 * 保存昵称
	 */
	public static void saveNickName(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// nickName here and weiboName from saveWeiboName are different keys.
		editor.putString("nickName", value);
		editor.commit();
	}

	/**
	 * 保存生日
	 */
	public static void saveBirthday(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The birthday is stored as a string in whatever format the caller uses.
		editor.putString("birthday", value);
		editor.commit();
	}

	/**
	 * 保存城市
	 */
	public static void saveCity(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("city", value);
		editor.commit();
	}

	/**
	 * 保存推送token
	 */
	public static void savePushToken(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("push_token", value);
		editor.commit();
	}

	/**
	 * 保存性别
	 */
	public static void saveGender(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("gender", value);
		editor.commit();
	}

	/**
	 * 保存手机号
	 */
	public static void saveMobile(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The mobile number is kept as a string, so leading zeros and a plus sign survive.
		editor.putString("mobile", value);
		editor.commit();
	}

	/**
	 * 保存用户id
	 */
	public static void saveUserId(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// userid is a separate key from doctorid and session_sid.
		editor.putString("userid", value);
		editor.commit();
	}

	/**
	 * 保存密码
	 */
	public static void savePassword(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The value is stored exactly as passed.
		editor.putString("password", value);
		editor.commit();
	}

	/**
	 * 保存登录方式
	 */
	public static void saveLoginType(Context context, String value) {
		SharedPreferences. Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The key is login_type; the value is whatever string the caller passes, and none is
		// checked here.
		editor.putString("login_type", value);
		editor.commit();
	}
}
