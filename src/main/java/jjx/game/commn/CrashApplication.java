/*
 * Hands the application context to the UEHandler singleton when the app starts.
 */
package jjx.game.commn;

import android.app.Application;

public class CrashApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		UEHandler.getInstance().init(getApplicationContext());
	}
}
