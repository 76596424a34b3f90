/*
 * Game progress and settings stored in the private SharedPreferences file "preferences".
 * getInstance must run once, after GameEngine holds its activity, because it is the only place
 * that fills the static preferences field, and every static accessor reads that field. Each setter
 * opens an editor, writes one key and returns the result of commit, which writes synchronously.
 * Each getter returns 0, 0.0 or false when its key was never written.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.game2d.GameEngine;

public final class GamePrefs {

	private static GamePrefs instance;
	
	/**
	 * Stays null until getInstance runs, so a getter or setter called earlier throws
	 * NullPointerException.
	 */
	private static SharedPreferences preferences;

	private GamePrefs(){}

	/**
	 * Checks, locks and checks again so the preferences are looked up only on the first call.
	 */
	public static GamePrefs getInstance() {
		if (instance == null) {
			synchronized (GamePrefs.class) {
				if (instance == null) {
					
					instance = new GamePrefs();
					
					// 获得SharedPreferences对象
					preferences = GameEngine.getInstance().getActivity()
							.getSharedPreferences("preferences",
									Context.MODE_PRIVATE);
					
				}
			}
		}
		
		return instance;
	}

	/**
	 * Returns null if getInstance has not yet run.
	 */
	public static SharedPreferences getPreferences() 
	{		
		return preferences;
	}
	
	// 仅在大于已保存的值时写入
	public static boolean setMaxExpress(int maxExpress){
		
		// Example: with 500 saved, 450 or 500 returns false and writes nothing, while 600 is
		// committed; false also results when commit fails.
		if(maxExpress <= getMaxExpress()){
			return false;
		}
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("maxExpress", maxExpress);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	/**
	 * Nothing in this class writes "isGuideGift", so through this class it reads false.
	 */
	public static boolean isGuideGift(){
		
		// 获取数据
		boolean guideGift = preferences
			.getBoolean("isGuideGift", false);
		
		return guideGift;
	}
	public static boolean isGuide(){
		
		// 获取数据
		boolean guide = preferences
			.getBoolean("isGuide", false);
		
		return guide;
	}
	/**
	 * The flag can only be set to true here; no method in this class clears it.
	 */
	public static boolean setGuide(){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("isGuide", true);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	/**
	 * Stored as given, unlike setGuide, so driving can be turned back off.
	 */
	public static boolean setDriving(boolean isYes){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("driving", isYes);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	public static boolean isDriving(){
		
		// 获取数据
		boolean driving = preferences
			.getBoolean("driving", false);
		
		return driving;
	}
	//获得数据
	public static int getCar(){
		
		// 获取数据
		int car = preferences
			.getInt("car", 0);
		
		return car;
	}
	public static boolean setCar(){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("car", 1);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	public static int getMaxExpress(){
		
		// 获取数据
		int maxExpress = preferences
			.getInt("maxExpress", 0);
		
		return maxExpress;
	}
	/**
	 * There is no range check: any int, negative included, is stored as passed.
	 */
	public static boolean setNumSprint(int numSprint){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numSprint", numSprint);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	public static int getNumSprint(){
		
		// 获取数据
		int numSprint = preferences
			.getInt("numSprint", 0);
		
		return numSprint;
	}
	public static boolean setExpress(int express){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("express", express);
		//提交数据
		boolean success = editor.commit();
		return success;
	}	
	public static boolean setRole(int role){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("role", role);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumCoin()
	{
		// 获取数据
		int numCoin = preferences
			.getInt("numCoin", 0);
		
		return numCoin;
	}
	/**
	 * Replaces the stored total; nothing is added to the old value.
	 */
	public static boolean setNumCoin(int numCoin){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numCoin", numCoin);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumDiamond()
	{
		// 获取数据
		int numDiamond = preferences.getInt("numDiamond", 0);
		
		return numDiamond;
	}
	public static boolean setNumDiamond(int numDiamond){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numDiamond", numDiamond);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumStartSprint()
	{
		// 获取数据
		int numStartSprint = preferences
			.getInt("numStartSprint", 0);
		
		return numStartSprint;
	}
	public static boolean setNumStartSprint(int numStartSprint){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numStartSprint", numStartSprint);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static float getTimeSprint()
	{
		// 获取数据
		float timeSprint = preferences
			.getFloat("timeSprint", 0);
		
		return timeSprint;
	}
	//设置速度提升时间
	public static boolean setTimeSprint(float timeSprint){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putFloat("timeSprint", timeSprint);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumOverSprint()
	{
		// 获取数据
		int numOverSprint = preferences
			.getInt("numOverSprint", 0);
		
		return numOverSprint;
	}
	//设置过度加速的数量
	public static boolean setNumOverSprint(int numOverSprint){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numOverSprint", numOverSprint);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumShield()
	{
		// 获取数据
		int numShield = preferences
			.getInt("numShield", 0);
		
		return numShield;
	}
	//设置护盾的数量
	public static boolean setNumShield(int numShield){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numShield", numShield);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumContine()
	{
		// 获取数据
		int numContine = preferences
			.getInt("numContine", 0);
		
		return numContine;
	}
	public static boolean setNumContine(int numContine){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numContine", numContine);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static float getTimeBig()
	{
		// 获取数据
		float timeBig = preferences
			.getFloat("timeBig", 0);
		
		return timeBig;
	}
	public static boolean setTimeBig(float timeBig){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putFloat("timeBig", timeBig);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumBig()
	{
		// 获取数据
		int numBig = preferences
			.getInt("numBig", 0);
		
		return numBig;
	}
	public static boolean setNumBig(int numBig){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numBig", numBig);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	
	//获得数据
	public static boolean isBackPlayerMusic()
	{
		// 获取数据
		boolean backPlayerMusic = preferences
			.getBoolean("isBackPlayerMusic", false);
		
		return backPlayerMusic;
	}
	public static boolean setBackPlayerMusic(boolean isBackPlayerMusic){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("isBackPlayerMusic", isBackPlayerMusic);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	
	//获得数据
	public static boolean isPlayerSound()
	{
		// 获取数据
		boolean playerSound = preferences
			.getBoolean("isPlayerSound", false);
		
		return playerSound;
	}
	public static boolean setPlayerSound(boolean isPlayerSound){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("isPlayerSound", isPlayerSound);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static float getTimeSuckIn()
	{
		// 获取数据
		float timeSuckIn = preferences
			.getFloat("timeSuckIn", 0);
		
		return timeSuckIn;
	}
	public static boolean setTimeSuckIn(float timeSuckIn){
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putFloat("timeSuckIn", timeSuckIn);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	//获得数据
	public static int getNumSuckIn()
	{
		// 获取数据
		int numSuckIn = preferences
			.getInt("numSuckIn", 0);
		
		return numSuckIn;
	}
	public static boolean setNumSuckIn(int numSuckIn){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numSuckIn", numSuckIn);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	
	// 获取数据
	public static boolean isActivated(){
		
		// Only setActivated writes this key, and it always writes true.
		boolean activated = preferences.getBoolean(
			"isActivated",
			false);
		
		return activated;
	}
	
	//存储数据
	public static boolean setActivated(){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("isActivated", true);
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	
	// 获取数据
	public static boolean isInstalled(){
		
		// Only setInstalled writes this key, and it always writes true, so once set the flag
		// cannot be cleared here.
		boolean installed = preferences
			.getBoolean("isInstalled", false);
		
		return installed;
	}
	
	//存储数据
	public static boolean setInstalled(){
		
		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putBoolean("isInstalled", true);
		
		//提交数据
		boolean success = editor.commit();
		return success;
	}
	
	/**
	 * Stores 1 under "numChest"; nothing in the game reads this key back.
	 */
	public static boolean markChestOpened() {

		// 得到编辑器对象
		Editor editor = preferences.edit();
		// 写入数据
		editor.putInt("numChest", 1);
		// 提交数据
		boolean success = editor.commit();
		return success;
	}
	/**
	 * CoinPurchaseCallback writes "isPop"; false if it was never stored.
	 */
	public static boolean isPopped() {

		boolean popped = preferences.getBoolean(
			"isPop",
			false);

		return popped;
	}
}
