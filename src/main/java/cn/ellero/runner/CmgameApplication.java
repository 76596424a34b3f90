/*
 * Loads the native library megjb when the application is created, printing the stack trace of any
 * Exception thrown.
 */
package cn.ellero.runner;

import android.app.Application;

/**
 * 
 * 说明  Application
 * <br>
 */
public class CmgameApplication extends Application{
 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {
		 
		try {
			 
			System.loadLibrary("megjb"); // 加载libmegjb.so
		
		} catch(Exception e) { 
			e.printStackTrace(); 
		}		
	}
}
