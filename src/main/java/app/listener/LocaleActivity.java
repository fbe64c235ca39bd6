/*
 * AppCompat base activity that fixes portrait orientation on every release except Android 8.0. On
 * creation, it also switches the app's resources to the user's stored language when that differs
 * from the current locale's language. Only a stored "ko" is applied as is; any other value falls
 * back to English. For example, stored "ko" on a device in English sets Korean.
 */
package app.listener;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.util.AppUtils;

public class LocaleActivity extends AppCompatActivity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Configuration config = getResources().getConfiguration();
		// API 24 and later read the first entry of the locale list; older releases read the single
		// locale field.
		Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
		if(!locale.getLanguage().equals(AppUtils.getUserLang(this))){
			if(AppUtils.getUserLang(this).equals("ko")) setAppLocale("ko");
			else setAppLocale("en");
		}
	}
	public final void setAppLocale(String lang){
		// From API 17, setLocale sets the configuration; older releases assign the locale field
		// directly. Both paths then push the change into the base context's resources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			Locale locale = new Locale(lang);
			// Also changes the JVM default locale, which date and number formatting use.
			Locale.setDefault(locale);
			Configuration configuration = getBaseContext().getResources().getConfiguration();
			configuration.setLocale(locale);
			getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
		}else{
			Configuration         configuration         = getBaseContext().getResources().getConfiguration();
			configuration.locale = new Locale(lang);
			getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
		}
	}
}
