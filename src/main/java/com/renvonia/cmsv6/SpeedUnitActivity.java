/*
 * Lets the user choose kilometres or miles as the speed unit. The app stores 0 for km and 1 for
 * miles, the two checkboxes mirror that value, and saveSpeedUnit writes it to "speed_unit" in the
 * shared preferences file. Row clicks and checkbox clicks go to separate listener classes.
 * selectKm and selectMile change and save the unit only when it actually changes, so choosing the
 * current unit writes nothing.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.google.code.microlog4android.config.PropertyConfigurator;

public class SpeedUnitActivity extends Activity {
	
	GViewerApp app;
	
	private Button returnButton;
	RelativeLayout kmLayout;
	RelativeLayout mileLayout;
	CheckBox kmCheck;
	CheckBox mileCheck;
	private SharedPreferences preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.speed_unit);

		// Microlog init
		app = (GViewerApp) getApplication();
		PropertyConfigurator.getConfigurator(this).configure();
		
		preferences = getSharedPreferences("com.babelstart.cmsv6", MODE_PRIVATE);
		
		//Construct Layout 
		SpeedUnitOptionListener optionListener = new SpeedUnitOptionListener(this);
		
		kmLayout = (RelativeLayout) findViewById(R.id.speed_unit_layout_km);
		kmLayout.setOnClickListener(optionListener);
		
		mileLayout = (RelativeLayout) findViewById(R.id.speed_unit_layout_mile);
		mileLayout.setOnClickListener(optionListener);
		
		
	    // Listeners
        
        SpeedUnitButtonListener buttonListener = new SpeedUnitButtonListener(this);
        
        kmCheck = (CheckBox) findViewById(R.id.speed_unit_chk_km);
        mileCheck = (CheckBox) findViewById(R.id.speed_unit_chk_mile);
        kmCheck.setOnClickListener(buttonListener);
        mileCheck.setOnClickListener(buttonListener);
        
		returnButton = (Button) findViewById(R.id.speed_unit_btn_return);
        returnButton.setOnClickListener(new SpeedUnitOkListener(this));
        
        /*	Sync the controls on the screen with the values of the current preferences */
        if (app.getSpeedUnit() != 0)
        { 
        	kmCheck.setChecked(false);
			mileCheck.setChecked(true);
        }
		else 
		{
			kmCheck.setChecked(true);
			mileCheck.setChecked(false);
		}
        
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/*	Save the currently selected speed unit in the app's preference manager */
	
	final void saveSpeedUnit() {
		/* Obtain settings */
		SharedPreferences.Editor editor = preferences.edit();
		
		// Writes the app's current unit, so it must run after setSpeedUnit. commit writes
		// synchronously.
		editor.putInt("speed_unit", app.getSpeedUnit());
		
		editor.commit();
	}

	static void selectKm(SpeedUnitActivity activity) {
		// Only acts when the unit is not already 0. It updates the app, then both checkboxes so
		// exactly one is checked, then saves.
		if (activity.app.getSpeedUnit() != 0) {
			activity.app.setSpeedUnit(0);
			activity.kmCheck.setChecked(true);
			activity.mileCheck.setChecked(false);
			activity.saveSpeedUnit();
		}
	}

	static void selectMile(SpeedUnitActivity activity) {
		// Only acts when the unit is not already 1, mirroring selectKm with the checkboxes
		// reversed.
		if (activity.app.getSpeedUnit() != 1) {
			activity.app.setSpeedUnit(1);
			activity.kmCheck.setChecked(false);
			activity.mileCheck.setChecked(true);
			activity.saveSpeedUnit();
		}
	}
}
