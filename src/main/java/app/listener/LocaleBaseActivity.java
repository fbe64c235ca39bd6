/*
 * Plain Activity base that, on creation, compares the current resource locale's language with the
 * user's stored language. When they differ, it rewrites the base context's resources to Korean if
 * "ko" is stored, or to English otherwise. For example, stored "fr" on a device in German sets
 * English.
 */
package app.listener;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

import app.util.AppUtils;

public class LocaleBaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration                config = getResources().getConfiguration();
		// On API 24 and later the first locale of the configuration's list is used; earlier
		// releases use the single locale field.
		Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
		if (!locale.getLanguage().equals(AppUtils.getUserLang(this))) {
			if(AppUtils.getUserLang(this).equals("ko")) setAppLocale("ko");
			else setAppLocale("en");
		}
	}

	public final void setAppLocale(String lang) {
		// setLocale exists from API 17; before that the locale field is assigned directly, and
		// resources are updated in place in both cases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration configuration = getBaseContext().getResources().getConfiguration();
			configuration.setLocale(locale);
			getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
		} else {
			Configuration         configuration         = getBaseContext().getResources().getConfiguration();
			configuration.locale = new Locale(lang);
			getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
		}
	}
}
