/*
 * Live video preview screen for one device at a time. It takes the device from an intent extra or
 * from the app's pending idno, and it drives a VideoGroupLayout through start, stop, pause and
 * resume along with the activity lifecycle. The toolbar and the PTZ pad call back into the
 * activity through listener classes. controlPtz and hasPrivilege send camera commands only for a
 * focused video window and privilege "626". They share lastTipTime, so their warning toasts appear
 * at most once every three seconds.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonia.gviewer.VideoGroupLayout;
import com.renvonia.model.DeviceBase;

public class PreviewActivity extends Activity {
	GViewerApp app;
	private Button deviceListButton;
	/**
	 * Idno of the device currently loaded into the video group. It tells a new selection apart
	 * from a return to the same device.
	 */
	String lastDeviceIdno = "";
	private TextView titleText;
	VideoGroupLayout videoGroup;
	private PreviewClickListener toolbarListener;
	private PreviewToggleClickListener ptzClickListener;//云台
	boolean ptzShown = false;
	/**
	 * Starts three seconds in the past so the first warning can show at once.
	 */
	long lastTipTime = System.currentTimeMillis() - 3 * 1000;

	ImageView stopImage;
	ImageView soundImage;
	ImageView captureImage;
	ImageView recordImage;
	ImageView ptzImage;
	ImageView talkbackImage;
	boolean lightOn = false;
	boolean wiperOn = false;
	LinearLayout ptzRow1;
	LinearLayout ptzRow2;
	private PtzTouchListener ptzTouchListener;

	ImageView ptzUpImage;
	ImageView ptzDownImage;
	ImageView ptzLeftImage;
	ImageView ptzRightImage;
	ImageView ptzZoomInImage;
	ImageView ptzZoomOutImage;
	ImageView ptzNearImage;
	ImageView ptzFarImage;
	ImageView ptzCircleAddImage;
	ImageView ptzCircleReduceImage;

	ImageView ptzWiperImage;
	ImageView ptzLightImage;

	static void openDeviceList(PreviewActivity activity) {
		// Opens the device list in selection mode with the isMdvr and isOnline flags and request
		// code 1.
		Intent intent = new Intent();
		intent.putExtra("select", true);
		intent.putExtra("isMdvr", true);
		intent.putExtra("isOnline", true);
		intent.setClass(activity, DeviceListActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		// prepare for data loading and updating
		app = (GViewerApp) getApplication();
		titleText = (TextView) findViewById(R.id.preview_textview_title);
		
		videoGroup = (VideoGroupLayout) findViewById(R.id.preview_videogroup);
		videoGroup.setApp(app);
		videoGroup.setActivity(this);
		
		deviceListButton = (Button) findViewById(R.id.preview_button_devlist);
		deviceListButton.setOnClickListener(new PreviewButtonListener(this));

		

		stopImage = (ImageView) findViewById(R.id.preview_toolbar_stop1);
		soundImage = (ImageView) findViewById(R.id.preview_toolbar_sound2);
		captureImage = (ImageView) findViewById(R.id.preview_toolbar_capture1);
		recordImage = (ImageView) findViewById(R.id.preview_toolbar_record1);
		ptzImage = (ImageView) findViewById(R.id.preview_toolbar_ptz1);
		talkbackImage = (ImageView) findViewById(R.id.preview_toolbar_talkback);

		// Starts with the closed-sound icon, which is what updateToolbarIcons shows while sound is
		// off.
		soundImage.setImageResource(R.drawable.preview_toolbar_soundclose);

		toolbarListener = new PreviewClickListener(this);
		ptzImage.setOnClickListener(toolbarListener);
		soundImage.setOnClickListener(toolbarListener);
		recordImage.setOnClickListener(toolbarListener);
		stopImage.setOnClickListener(toolbarListener);
		captureImage.setOnClickListener(toolbarListener);
		talkbackImage.setOnClickListener(toolbarListener);

		

		// Monitor PTZ 控制部分
		ptzRow1 = (LinearLayout) findViewById(R.id.videoPtzRow1);
		ptzRow2 = (LinearLayout) findViewById(R.id.videoPtzRow2);

		ptzUpImage = (ImageView) findViewById(R.id.preview_ptz_up);
		ptzDownImage = (ImageView) findViewById(R.id.preview_ptz_down);
		ptzLeftImage = (ImageView) findViewById(R.id.preview_ptz_left);
		ptzRightImage = (ImageView) findViewById(R.id.preview_ptz_right);
		ptzZoomInImage = (ImageView) findViewById(R.id.preview_ptz_zoomIn);
		ptzZoomOutImage = (ImageView) findViewById(R.id.preview_ptz_zoomOut);
		ptzNearImage = (ImageView) findViewById(R.id.preview_ptz_near);
		ptzFarImage = (ImageView) findViewById(R.id.preview_ptz_far);
		ptzCircleAddImage = (ImageView) findViewById(R.id.preview_ptz_circleAdd);
		ptzCircleReduceImage = (ImageView) findViewById(R.id.preview_ptz_circleReduce);

		ptzLightImage = (ImageView) findViewById(R.id.preview_ptz_light);
		ptzWiperImage = (ImageView) findViewById(R.id.preview_ptz_wiper);

		// The movement, zoom and related buttons use a touch listener, which receives both the
		// press and the release. Wiper and light use a click listener.
		this.ptzTouchListener = new PtzTouchListener(this);
		ptzUpImage.setOnTouchListener(ptzTouchListener);
		ptzDownImage.setOnTouchListener(ptzTouchListener);
		ptzLeftImage.setOnTouchListener(ptzTouchListener);
		ptzRightImage.setOnTouchListener(ptzTouchListener);
		ptzZoomInImage.setOnTouchListener(ptzTouchListener);
		ptzZoomOutImage.setOnTouchListener(ptzTouchListener);
		ptzNearImage.setOnTouchListener(ptzTouchListener);
		ptzFarImage.setOnTouchListener(ptzTouchListener);
		ptzCircleAddImage.setOnTouchListener(ptzTouchListener);
		ptzCircleReduceImage.setOnTouchListener(ptzTouchListener);

		ptzClickListener = new PreviewToggleClickListener(this);
		ptzWiperImage.setOnClickListener(ptzClickListener);
		ptzLightImage.setOnClickListener(ptzClickListener);

	}

	@Override
	protected void onResume() {
		// There are four cases. A new idno stops the old preview, retitles the screen, loads the
		// device, remembers it, and starts preview if the device is online or warns if it is
		// offline. The same idno as before only restarts preview when the device is online. An
		// idno with no matching device changes nothing. With no idno at all, only resume runs.
		String devIdno = "";
		DeviceBase device;
		Intent intent = getIntent();
		if (intent.hasExtra("devIdno")) {
			devIdno = intent.getStringExtra("devIdno");
			intent.removeExtra("devIdno");
		}
		if (devIdno.equals("")) {
			devIdno = app.getPendingIdno();
			app.setPendingIdno("");
		}

		if (!devIdno.equals("")) {
			if (!devIdno.equals(lastDeviceIdno)) {
				// 选中该IDNO
				device = app.findDevice(devIdno);
				if (device != null) {
					videoGroup.stopPreview();
					titleText.setText(device.getUserAccount().getName());
					videoGroup.setDevice(device);
					lastDeviceIdno = devIdno;
					if (!device.isOnline()) {
						Toast.makeText(getApplicationContext(),
								getText(R.string.preview_offline_tip),
								Toast.LENGTH_SHORT).show();
					} else {
						videoGroup.startPreview();
					}
				}
			} else {
				device = app.findDevice(devIdno);
				if (device != null) {
					if (!device.isOnline()) {
						Toast.makeText(getApplicationContext(),
								getText(R.string.preview_offline_tip),
								Toast.LENGTH_SHORT).show();
					} else {
						videoGroup.startPreview();
					}
				}

			}
		}

		// Resume runs in every case, after any device switch.
		videoGroup.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pause and resume are paired with the activity lifecycle; the preview itself is stopped
		// only in onDestroy.
		videoGroup.pause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		videoGroup.stopPreview();
		super.onDestroy();
	}

	/**
	 * Update the toolbar icons
	 */
	public
	final void updateToolbarIcons() {
		// Each icon mirrors one state of the video group. The stop icon shows while previewing and
		// the play icon shows otherwise.
		if (videoGroup.isPreviewing()) {
			stopImage.setImageResource(R.drawable.preview_toolbar_stop);
		} else {
			stopImage.setImageResource(R.drawable.preview_toolbar_play);
		}

		if (videoGroup.isRecording()) {
			recordImage
					.setImageResource(R.drawable.preview_toolbar_record_normal);
		} else {
			recordImage
					.setImageResource(R.drawable.preview_toolbar_record_unuse);
		}

		if (videoGroup.isSoundOpen()) {
			soundImage.setImageResource(R.drawable.preview_toolbar_soundopen);
		} else {
			soundImage.setImageResource(R.drawable.preview_toolbar_soundclose);
		}
		if(videoGroup.isTalkback()){
			talkbackImage.setImageResource(R.drawable.preview_toolbar_talkback_active);
		}else{
			talkbackImage.setImageResource(R.drawable.preview_toolbar_talkback);
		}
	}
	/**
	 * Without a focused window only a throttled toast appears. With one, the command is sent only
	 * if hasPrivilege passes.
	 */
	protected final void controlPtz(int cmd){
		if (!videoGroup.isFocusViewing()) //没有选中窗口，PTZ控制不可用
		{
			if(System.currentTimeMillis()-lastTipTime >=  3 * 1000)
			{
				Toast.makeText(getApplicationContext(), getText(R.string.preview_focus_not_viewing_tip), Toast.LENGTH_SHORT).show();
				lastTipTime = System.currentTimeMillis();
			}
		}
		else if (hasPrivilege())
			videoGroup.sendPtzCommand(cmd);
	}
	protected final boolean hasPrivilege()
	{
		boolean result = false;
		// Returns false and may toast when privilege "626" is missing. For example, with
		// lastTipTime at 10000 ms, a denial at 12000 stays silent because 2000 is under 3000,
		// while a denial at 13000 shows the toast and resets lastTipTime.
		if (!app.checkPrivilege("626"))
		{
			if(System.currentTimeMillis()-lastTipTime >=  3 * 1000)
			{
				Toast.makeText(getApplicationContext(), getText(R.string.no_privi), Toast.LENGTH_SHORT).show();
				lastTipTime = System.currentTimeMillis();
			}
		}
		else result = true;
		return result;	
	}
}
