/*
 * Shows the application's device list as pins on a map and keeps one device selected, with its
 * name and GPS time in an info bar and a popup bubble anchored at its pin. onCreate wires the
 * views and listeners and restores the zoom level and flash interval from preferences. It then
 * builds the overlay through initOverlays and, when GPS is supported, schedules a RefreshTask that
 * works with a RefreshHandler. Selection state lives in selectedIndex: selectDevice, the prev/next
 * helpers and onResume change it, updateSelectedDevice rebuilds the selected pin and popup, and
 * refreshPopup only re-shows the popup. The static helpers give separate listener classes access
 * to the activity's package and private state.
 */
package com.renvonia.cmsv6;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonia.gviewer.DeviceIconHelper;
import com.renvonia.gviewer.DeviceOverlay;
import com.renvonia.http.HttpRequester;
import com.renvonia.model.DeviceBase;
import com.renvonia.util.DateFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorActivity extends MapActivity {
	// Initialize the static logger
	static final Logger logger = LoggerFactory.getLogger();
	private LinearLayout devInfoLayout;
	/**
	 * Places the pin at the position DeviceIconHelper derives, passing the app's GPS-fix setting.
	 * The pin is titled with the account name and carries the device idno as its snippet, which
	 * findItem and showPopup later use to find the device again. The icon gets bounds equal to its
	 * intrinsic size before boundMarker is applied. The item is added to deviceOverlay as a side
	 * effect, so updateSelectedDevice removes the device's existing item before calling this.
	 */
	private OverlayItem createOverlayItem(DeviceBase device)
	{
		GeoPoint point = DeviceIconHelper.toGeoPoint(app.isGpsFixEnabled(),device);
		OverlayItem overlayItem = new OverlayItem(point,device.getUserAccount().getName(),device.getIdno());
		// Create the pin icon for the overlay
		Integer resId = DeviceIconHelper.getDeviceIcon(getApplication(),device, device.getIcon(), true);
		Drawable mapIcon = getResources().getDrawable(resId.intValue());
		mapIcon.setBounds(0, 0, mapIcon.getIntrinsicWidth(), mapIcon.getIntrinsicHeight());
		overlayItem.setMarker(DeviceOverlay.boundMarker(mapIcon));
		deviceOverlay.addItem(overlayItem);
		return overlayItem;
	}
	/**
	 * An index of -1, or the index already selected, only re-shows the popup. Any other index is
	 * stored and the pin and popup are rebuilt. For example, with selectedIndex 2, selectDevice(2)
	 * calls refreshPopup and selectDevice(3) calls updateSelectedDevice(true).
	 */
	private void selectDevice(int index)
	{
		if (index != -1)
		{
			if (selectedIndex != index) {
				selectedIndex = index;
				
				updateSelectedDevice(true);
			}
			else{
				refreshPopup();
			}
		}
		else{
			refreshPopup();
		}
	}
	/**
	 * A null item hides the bubble. Otherwise the bubble is hidden while it is re-anchored to the
	 * pin's point. It is then filled from the device whose idno is the item's snippet, laid out
	 * again with updateViewLayout and shown. Finally the map is centred on the pin. The video
	 * label is visible only for devices that report video.
	 */
	private void showPopup(OverlayItem overlayItem)
	{
		if (overlayItem != null)
		{
			popupView.setVisibility(View.GONE);
			MapView.LayoutParams params = (MapView.LayoutParams) popupView.getLayoutParams();
			params.point = overlayItem.getPoint();
			popupNameText.setText(overlayItem.getTitle());
			DeviceBase dev = app.findDevice(overlayItem.getSnippet());
			String status = DeviceIconHelper.getStatusText(app, dev.getStatus(), dev.getDevType()
					.intValue());
			popupStatusText.setText(status);
			if (dev.hasVideo()) {
				popupVideoText.setVisibility(View.VISIBLE);
			} else {
				popupVideoText.setVisibility(View.GONE);
			}
			mapView.updateViewLayout(popupView, params);
			popupView.setVisibility(View.VISIBLE);
			mapController.setCenter(overlayItem.getPoint());	
		}
		else{
			popupView.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads devices at selectedIndex, so the index must be inside the list when this runs. The GPS
	 * time is blank for devType 3 and for devices without a status. A device that already has a
	 * pin gets a fresh pin, and the popup is shown whatever isShowPopupView says. A device without
	 * a pin but with a valid position gets a pin, and the popup opens only when asked. Otherwise
	 * the popup is hidden and a centred toast reports the invalid position.
	 */
	private void updateSelectedDevice(boolean isShowPopupView)
	{
		DeviceBase device = (DeviceBase) devices.get(selectedIndex);
		
		devNameText.setText(device.getUserAccount().getName());
		if (device.getDevType().intValue() != 3) 
		{
			if (device.getStatus() != null)
				gpsTimeText.setText(DateFormatter.format(device.getStatus().getGpsTime()));	
			else
				gpsTimeText.setText("");
		}
		else{
			gpsTimeText.setText("");
		}
		
		OverlayItem overlayItem = deviceOverlay.findItem(device.getIdno());
		if (overlayItem != null)
		{
			deviceOverlay.removeItem(overlayItem);
			overlayItem = createOverlayItem(device);
			showPopup(overlayItem);
		}
		else{ 
			if (DeviceIconHelper.hasValidPosition(device))
			{
				overlayItem = createOverlayItem(device);
				if (isShowPopupView)
				{
					showPopup(overlayItem);
				}
			}
			else{
				showPopup(null);
				Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.gpsUnvalid), Toast.LENGTH_LONG);   
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
		}
	}
	/**
	 * The overlay is created once, added to the map and given a focus listener. The drawable
	 * passed here is only the overlay's default marker, because each item sets its own. Example:
	 * if devices 0 and 1 lack a valid position and device 2 has one, pins are made for device 2
	 * onward and selectedIndex becomes 2. If no device has a valid position, selection falls back
	 * to 0. This relies on onCreate calling this method only for a non-empty list.
	 */
	private void initOverlays(){
		
		// Check if the overlay already exists
		if (deviceOverlay == null) {
			// Create the pin icon for the overlay
			Drawable mapIcon;
			mapIcon = getResources().getDrawable(R.drawable.device_1_alarm_1);
			// Create the overlay
			deviceOverlay = new DeviceOverlay(mapIcon);
			// Add the overlay to the map view
			mapView.getOverlays().add(deviceOverlay);
			deviceOverlay.setOnFocusChangeListener(new OverlayFocusListener(this));
		}
		
		int deviceCount = devices.size();
		int firstDeviceIndex = -1;
		DeviceBase device = null;
		for (int i = 0; i < deviceCount; i++)
		{
			device = (DeviceBase) devices.get(i);
			if (DeviceIconHelper.hasValidPosition(device))
			{
				if (firstDeviceIndex == -1)
				{
					firstDeviceIndex = i;
				}
				createOverlayItem(device);
			}
		}
		selectedIndex = firstDeviceIndex;
		if (selectedIndex == -1)
			selectedIndex = 0;
		
		// When a valid device was found, its pin already exists, so the replace branch runs and
		// the popup shows. In the fallback to 0, device 0 has no valid position, so the toast
		// branch runs.
		updateSelectedDevice(false);
	}
	/**
	 * Null until initOverlays runs, which refreshPopup checks before using it.
	 */
	private DeviceOverlay deviceOverlay;
	MapView mapView;
	/**
	 * Raw list obtained from the app in onCreate; every element is cast to DeviceBase.
	 */
	List devices;
	private Button satelliteModeButton;
	private Button deviceListButton;
	Button zoomUpButton;
	private Button zoomDownButton;
	private Button flashSpeedButton;
	private TextView popupNameText;
	private TextView popupStatusText;
	private LinearLayout popupStatusLayout;
	Button popupDetailButton;
	TextView popupTrackText;
	private TextView devNameText;
	private TextView gpsTimeText;
	TextView flashTimerText;
	TextView flashText;
	private View popupView;
	TextView popupVideoText;
	Button nextDeviceButton;
	Button prevDeviceButton;
	MapController mapController;
	GViewerApp app;
	SharedPreferences preferences;
	/**
	 * Restored from "zoom_level" (default 6) in onCreate and written back from the map in onStop.
	 */
	Integer zoomLevel;
	AlertDialog flashIntervalDialog;
	/**
	 * Seconds chosen in the flash interval dialog, read from "flash_interval" with a default of
	 * 30. resetFlash copies it into currentFlashInterval, which is the value the timer text
	 * displays.
	 */
	Integer flashInterval;
	Integer currentFlashInterval;
	/**
	 * Set by setStatusPending and cleared by resetFlash.
	 */
	boolean statusPending;
	/**
	 * Set when requestDeviceStatus builds its request. While it is set, resetFlash also restores
	 * flashLimit to 180.
	 */
	boolean statusRequested;
	Integer flashLimit;
	boolean statusPolling = false;
	private Timer refreshTimer;
	/**
	 * Static, so one handler is shared by every instance; each onCreate with GPS support replaces
	 * it.
	 */
	static Handler refreshHandler;  //to handle refreshHandler events
	/**
	 * -1 means no selection. After initOverlays it is at least 0.
	 */
	int selectedIndex = -1;
	/**
	 * Milliseconds used both as the first delay and as the period of the refresh timer.
	 */
	private int refreshPeriod = 1000; 
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.map);
		// Microlog init
		PropertyConfigurator.getConfigurator(this).configure();
		// The same preferences file is opened by the settings and speed unit screens.
		preferences = getSharedPreferences("com.babelstart.cmsv6", MODE_PRIVATE);
		// prepare for data loading and updating
		app = (GViewerApp) getApplication();
		devices = app.getDeviceList();
		// init google map
		mapView = (MapView) this.findViewById(R.id.map_google);
		mapController = mapView.getController();

		zoomUpButton = (Button) findViewById(R.id.map_btn_zoom_up);
		zoomDownButton = (Button) findViewById(R.id.map_btn_zoom_down);
		ZoomClickListener zoomClickListener = new ZoomClickListener(this);
		zoomUpButton.setOnClickListener(zoomClickListener);
		zoomDownButton.setOnClickListener(zoomClickListener);
		
		satelliteModeButton = (Button) findViewById(R.id.map_btn_satemode);
		satelliteModeButton.setOnClickListener(new SatelliteModeListener(this));
		prevDeviceButton = (Button) findViewById(R.id.map_btn_prev_device);
		nextDeviceButton = (Button) findViewById(R.id.map_btn_next_device);
		PrevNextDeviceListener listener = new PrevNextDeviceListener(this);
		prevDeviceButton.setOnClickListener(listener);
		nextDeviceButton.setOnClickListener(listener);
		// handle zoom level persistence
		zoomLevel = preferences.getInt("zoom_level", 6);
		mapController.setZoom(zoomLevel);
		
		devInfoLayout = (LinearLayout)findViewById(R.id.map_layout_dev_info);
		deviceListButton = (Button) findViewById(R.id.map_button_devlist);
		deviceListButton.setOnClickListener(new MonitorDeviceListListener(this));
		devNameText = (TextView)findViewById(R.id.map_text_dev_name);
		devNameText.setOnClickListener(new MonitorDeviceNameListener(this));
		gpsTimeText = (TextView)findViewById(R.id.map_text_gps_time);
		flashTimerText = (TextView)findViewById(R.id.map_text_timer);
		flashText = (TextView)findViewById(R.id.map_text_flash);
		flashSpeedButton = (Button) findViewById(R.id.map_btn_flash_speed);
		flashSpeedButton.setOnClickListener(new MonitorFlashIntervalListener(this));
		flashText.setText(R.string.map_flash);
		// Initial popup layout
		popupView = super.getLayoutInflater().inflate(R.layout.map_popup, null);
		mapView.addView(popupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		popupView.setVisibility(View.GONE);
		popupNameText = (TextView) popupView
				.findViewById(R.id.map_popup_textview_name);
		popupStatusLayout = (LinearLayout) popupView
				.findViewById(R.id.map_popup_layout_status);
		popupStatusText = (TextView) popupView
				.findViewById(R.id.map_popup_textview_status_value);
		popupDetailButton = (Button) popupView
				.findViewById(R.id.map_popup_btn_detail);
		popupVideoText = (TextView) popupView
				.findViewById(R.id.map_popup_textview_video);
		popupTrackText = (TextView) popupView
				.findViewById(R.id.map_popup_textview_track);
		PopupClickListener popupClickListener = new PopupClickListener(this);

		popupDetailButton.setOnClickListener(popupClickListener);
		popupVideoText.setOnClickListener(popupClickListener);
		popupTrackText.setOnClickListener(popupClickListener);

		flashInterval = preferences.getInt("flash_interval", 30);

		// Update devices on map
		if (devices.size() > 0) {
			devInfoLayout.setVisibility(View.VISIBLE);
			initOverlays();
			if (app.isGpsSupported()) {
				// flashLimit is set here because resetFlash restores it only once statusRequested
				// is true. Any earlier timer is cancelled before a new one is made, so one timer
				// runs per activity. The first tick comes after refreshPeriod milliseconds, and
				// then one every refreshPeriod.
				statusRequested = false;
				flashLimit = 180;
				resetFlash();
				refreshHandler = new RefreshHandler(this);
				cancelRefreshTimer();
				refreshTimer = new Timer();
				refreshTimer.schedule(new RefreshTask(this), refreshPeriod, refreshPeriod);
			}
		}
		else{
			devInfoLayout.setVisibility(View.GONE);
		}
	}


	/** Cancels the old refresh timer, if any */
	private void cancelRefreshTimer() {
		// Timer.cancel stops any further runs. Nulling the field makes repeated calls harmless.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed and the timer stopped before the activity goes away, so no
		// dialog or scheduled task outlives it. Requests started for this activity are cancelled
		// through HttpRequester.
		if(flashIntervalDialog!=null)
			flashIntervalDialog.dismiss();
		HttpRequester.cancelRequests(this);
		
		cancelRefreshTimer();
		
		super.onDestroy();
	}

	protected void onResume() {
		// The idno comes from the intent extra first and otherwise from the app's pending idno.
		// Both are cleared once read, so a later resume does not select the same device again. An
		// idno that matches no device in the list is ignored.
		String devIdno = "";
		Intent intent = getIntent();
		if (intent.hasExtra("devIdno")) {
			devIdno = intent.getStringExtra("devIdno");
			intent.removeExtra("devIdno");
		}
		if (devIdno.equals("")) {
			devIdno = app.getPendingIdno();
			app.setPendingIdno("");
		}
		if(!devIdno.equals("")) {
			int index = -1;
			for (int i = 0, sz = devices.size(); i < sz; i++) {
				DeviceBase dev = (DeviceBase) devices.get(i);
				if (dev.getIdno().equals(devIdno)) {
					index = i;
					break;
				}
			}
			if (index != -1)
				selectDevice(index);
		}	
		// The flash controls and GPS time appear only when the app reports GPS support, and this
		// is re-checked on every resume.
		int visibility = app.isGpsSupported() ? View.VISIBLE
				: View.GONE;
		flashSpeedButton.setVisibility(visibility);
		gpsTimeText.setVisibility(visibility);
		flashTimerText.setVisibility(visibility);
		flashText.setVisibility(visibility);
		super.onResume();
	}

	@Override
	protected void onStop() {
		SharedPreferences.Editor editor = preferences.edit();
		// Stores the map's current zoom so the next onCreate restores it.
		editor.putInt("zoom_level", mapView.getZoomLevel());
		editor.commit();
		
		super.onStop();
	}
	/**
	 * Clears the pending flag and restarts the countdown value from the chosen interval.
	 */
	final void resetFlash() {
		statusPending = false;
		currentFlashInterval = flashInterval;
		updateFlashText();
		flashText.setText(R.string.map_flash);
		if (statusRequested)
			flashLimit = 180;
	}
	final void updateFlashText() {
		flashTimerText
				.setText(currentFlashInterval.toString() + " ");
	}
	private void refreshPopup()
	{
		if (selectedIndex != -1)
		{
			DeviceBase device = (DeviceBase) devices.get(selectedIndex);
			if (deviceOverlay != null )
			{
				OverlayItem overlayItem = deviceOverlay.findItem(device.getIdno());
				showPopup(overlayItem);
			}
		}
	}
	final String getSelectedIdno()
	{
		// Returns "" when nothing valid is selected, including -1 and indexes beyond a list that
		// has shrunk.
		if (selectedIndex >= 0 && selectedIndex < devices.size())
		{
			DeviceBase device = (DeviceBase) devices.get(selectedIndex);
			return device.getIdno();
		}
		else
		{
			return "";
		}
	}

	static void openDeviceList(MonitorActivity activity) {
		// Opens the device list in selection mode with request code 2.
		Intent intent = new Intent();
		intent.putExtra("select", true);
		intent.setClass(activity, DeviceListActivity.class);
		activity.startActivityForResult(intent, 2);
	}

	static void showFlashIntervalDialog(MonitorActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.map_select_flash_interval);
		// Each interval in seconds pairs with the label at the same position. For example, a
		// flashInterval of 120 preselects index 3, the "2 minutes" label. A value that is not
		// listed, such as 45, preselects index 0. The dialog is kept in a field so onDestroy can
		// dismiss it.
		int[] intervals = {10, 30, 60, 120, 180, 300};
		// preselect the current interval, or the first one if it is not listed
		int checkedIndex = 0;
		for (int i = 0; i < intervals.length; i++) {
			if (intervals[i] == activity.flashInterval.intValue()) {
				checkedIndex = i;
				break;
			}
		}
		builder.setSingleChoiceItems(new String[] {
				"10" + activity.getString(R.string.second),
				"30" + activity.getString(R.string.second),
				"1" + activity.getString(R.string.minute),
				"2" + activity.getString(R.string.minute),
				"3" + activity.getString(R.string.minute),
				"5" + activity.getString(R.string.minute) }, checkedIndex,
				new FlashIntervalChoiceListener(activity, intervals));
		activity.flashIntervalDialog = builder.create();
		activity.flashIntervalDialog.show();
	}

	static void showItemPopup(MonitorActivity activity, OverlayItem overlayItem) {
		activity.showPopup(overlayItem);
	}

	static void setStatusPending(MonitorActivity activity) {
		activity.statusPending = true;
	}

	static void requestDeviceStatus(MonitorActivity activity) {
		// The form has a single "json" parameter, holding an object whose "devIdnos" entry is the
		// app's idnos joined with commas, so ["A","B"] becomes "A,B". It is "" when the app has
		// none. The parameter is URL-encoded as UTF-8. The reply is handled by
		// DeviceStatusCallback.
		String url = activity.app.getServerUrl() + "PositionAction_status.action";
		UrlEncodedFormEntity entity;
		try {
			JSONObject json = new JSONObject();
			json.put("devIdnos", activity.app.getDeviceIdnos() != null
					? StringUtils.join(activity.app.getDeviceIdnos(), ",") : "");
			activity.statusRequested = true;
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("json", json.toString()));
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (JSONException e) {
			logger.trace("requestDeviceStatus JSONException " + e.getMessage());
			entity = null;
		} catch (UnsupportedEncodingException e) {
			logger.trace("requestDeviceStatus UnsupportedEncodingException " + e.getMessage());
			entity = null;
		}
		HttpRequester.post(activity, url, entity, new DeviceStatusCallback(activity));
	}

	static void refreshSelectedDevice(MonitorActivity activity) {
		activity.updateSelectedDevice(true);
	}

	/**
	 * Wraps around the list. With 4 devices, index 0 goes back to 3, and a selection of -1 also
	 * goes to the last device.
	 */
	static void selectPrevDevice(MonitorActivity activity) {
		if (activity.devices.size() > 0) {
			int index = activity.selectedIndex - 1;
			activity.selectDevice(index < 0 ? activity.devices.size() - 1 : index);
		}
	}

	/**
	 * Wraps around the list. With 4 devices, index 3 moves forward to 0.
	 */
	static void selectNextDevice(MonitorActivity activity) {
		if (activity.devices.size() > 0) {
			int index = activity.selectedIndex + 1;
			activity.selectDevice(index >= activity.devices.size() ? 0 : index);
		}
	}

	static void openDeviceDetail(MonitorActivity activity) {
		// Passes the selected idno, which is "" when nothing is selected, and uses request code 0.
		Intent intent = new Intent();
		intent.putExtra("devIdno", activity.getSelectedIdno());
		intent.setClass(activity, VehiDetailActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
