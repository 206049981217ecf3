/*
 * Settings screen that shows the logged-in account and the app version and date. Its rows for
 * server URL, logout, GPS fix and speed unit are each handled by their own listener class. On each
 * resume, the GPS-related rows are hidden when the app reports no GPS support.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvonia.http.HttpRequester;
import com.google.code.microlog4android.config.PropertyConfigurator;

public class SettingActivity extends Activity {

	GViewerApp app;
	SharedPreferences preferences;

	private ToggleButton gpsFixCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		app = (GViewerApp) getApplication();
		((TextView)findViewById(R.id.setting_account_value)).setText(app.getUserAccount());
		// Microlog init
		PropertyConfigurator.getConfigurator(this).configure();
		// Opens the same preferences file as the map and speed unit screens.
		preferences = getSharedPreferences("com.babelstart.cmsv6",
				MODE_PRIVATE);

		((RelativeLayout)findViewById(R.id.setting_layout_url)).setOnClickListener(new SettingUserUrlListener(this));
		((RelativeLayout)findViewById(R.id.setting_layout_logout)).setOnClickListener(new SettingLogoutListener(this));
		
		// The toggle is checked from the app's current setting before the listener is attached, so
		// this initial setChecked does not reach GpsFixCheckListener.
		gpsFixCheck = (ToggleButton)findViewById(R.id.setting_gpsfix_check);
		gpsFixCheck.setChecked( app.isGpsFixEnabled());
      gpsFixCheck.setOnCheckedChangeListener(new GpsFixCheckListener(this));
      
      ((RelativeLayout)findViewById(R.id.setting_layout_speed)).setOnClickListener(new
      SettingSpeedUnitListener(this));
      
      // 读取软件版本
      String[] tmpAry = GViewerApp.getVersion(this).split(" ");
	  ((TextView)findViewById(R.id.setting_version_ver)).setText(getString(R.string.setting_version_ver)+tmpAry[0]);
	  // The version string is split on spaces. The first part is shown as the version, and the
	  // second, when present, as the date. A one-word version leaves the date text unchanged.
	  if(tmpAry.length>=2)
		  ((TextView)findViewById(R.id.setting_version_date)).setText(getString(R.string.setting_version_date)+tmpAry[1]);
         

	}
	@Override
	protected void onDestroy() {
		
		// Cancels HTTP requests registered for this activity.
		HttpRequester.cancelRequests(this);
		
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Re-checked on each resume, so the rows follow the app's current GPS support.
		int visibility = View.VISIBLE;
		if(!app.isGpsSupported())
			visibility = View.GONE;
		
		((TextView)findViewById(R.id.setting_setting)).setVisibility(visibility);
		((TextView)findViewById(R.id.setting_gpsfix_driver)).setVisibility(visibility);
		((RelativeLayout)findViewById(R.id.setting_layout_gpsfix)).setVisibility(visibility);
		((RelativeLayout)findViewById(R.id.setting_layout_speed)).setVisibility(visibility);
		super.onResume();
	}
}
