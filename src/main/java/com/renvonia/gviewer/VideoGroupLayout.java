/*
 * Lays out nine VideoView children, one per channel, and shows the subset that refreshLayout picks
 * from focusIndex, enlarged and the channel count. refreshLayout stores grid and firstShown for
 * onMeasure and onLayout, so any change to focus, device or enlarged must be followed by it,
 * either directly or through a posted LayoutRefreshRunnable. Toolbar actions work on the focused
 * view and end with updateIcons. setApp must come before startPreview or talkback, because connect
 * reads the app.
 */
package com.renvonia.gviewer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvonia.cmsv6.GViewerApp;
import com.renvonia.cmsv6.PreviewActivity;
import com.renvonia.cmsv6.R;
import com.renvonia.model.DeviceBase;

/**
 * The device's channel views: one fills the group, two to four share a 2x2 grid (more channels
 * take pages of four). Tap focuses a view, double tap shows the focused one alone and back, a
 * swipe moves the focus (the page in a grid of several pages). Toolbar actions act on the focused
 * view and each one updates the activity's toolbar icons.
 */
public final class VideoGroupLayout extends ViewGroup implements VideoGroupListener
{
	/**
	 * The index is also the channel; getChannelCount caps devices with more channels at nine.
	 */
	final VideoView[] videoViews = new VideoView[9];
	private GViewerApp app;
	private PreviewActivity activity;
	private DeviceBase device;
	/**
	 * Made by the first resume and dropped on detach, so a later resume starts a new thread.
	 */
	private GroupRefreshThread refreshThread;
	private final TalkbackController talkbackController = new TalkbackController();
	private boolean talking = false;
	/** The focused view's index (= channel), -1 without a device. */
	int focusIndex = -1;
	boolean enlarged = false;
	/**
	 * grid and firstShown are derived by refreshLayout and read by onMeasure and onLayout; nothing
	 * else sets them.
	 */
	private boolean grid = false;
	private int firstShown = 0;

	public VideoGroupLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		for (int i = 0; i < videoViews.length; i++)
		{
			videoViews[i] = new VideoView(context, i, this);
			addView(videoViews[i]);
		}
		refreshLayout();
	}

	public void setApp(GViewerApp app)
	{
		this.app = app;
	}

	public void setActivity(PreviewActivity activity)
	{
		this.activity = activity;
	}

	public void setDevice(DeviceBase device)
	{
		this.device = device;
		// A new device starts on channel 0 in grid view; a null device leaves focusIndex at -1.
		focusIndex = device == null ? -1 : 0;
		enlarged = false;
		for (VideoView view : videoViews)
			view.setDevice(device);
		refreshLayout();
	}

	private int getChannelCount()
	{
		// A null device or count gives 1; otherwise the count is clamped to 1..9, so 0 gives 1 and
		// 12 gives 9.
		if (device == null || device.getChnCount() == null)
			return 1;
		return Math.max(1, Math.min(device.getChnCount(), videoViews.length));
	}

	/** Shows the views of the current layout and marks the focused one. */
	void refreshLayout()
	{
		int count = getChannelCount();
		grid = !enlarged && count > 1;
		// In a grid this is the start of the focused page of four, e.g. focus 6 gives 4. In single
		// view it is the focused view, with -1 taken as 0 so view 0 shows when there is no device.
		firstShown = grid ? focusIndex / 4 * 4 : Math.max(focusIndex, 0);
		int shown = grid ? 4 : 1;
		for (int i = 0; i < videoViews.length; i++)
		{
			// Views past the channel count stay hidden, so three channels leave the fourth grid
			// cell empty.
			videoViews[i].setVisibility(i >= firstShown && i < firstShown + shown && i < count ? VISIBLE : GONE);
			videoViews[i].setFocusView(i == focusIndex);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// In a grid each visible child gets exactly half the width and half the height; otherwise
		// it gets the whole area.
		int cells = grid ? 2 : 1;
		for (VideoView view : videoViews)
		{
			if (view.getVisibility() != GONE)
				view.measure(MeasureSpec.makeMeasureSpec(width / cells, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height / cells, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int cells = grid ? 2 : 1, cw = (r - l) / cells, ch = (b - t) / cells;
		for (VideoView view : videoViews)
		{
			if (view.getVisibility() == GONE)
				continue;
			// pos is the view's place in the shown window; pos 3 of a grid gives x = cw and y =
			// ch, the bottom right cell.
			int pos = view.getIndex() - firstShown, x = pos % cells * cw, y = pos / cells * ch;
			view.layout(x, y, x + cw, y + ch);
		}
	}

	public void onVideoClick(int index)
	{
		if (device == null)
			return;
		focusIndex = index;
		refreshLayout();
		updateIcons();
	}

	public void onVideoDoubleClick(int index)
	{
		if (device == null)
			return;
		focusIndex = index;
		enlarged = !enlarged;
		// relayout once the touch that asked for it is over
		post(new LayoutRefreshRunnable(this));
	}

	public void onSwipeLeft()
	{
		moveFocus(1);
	}

	public void onSwipeRight()
	{
		moveFocus(-1);
	}

	private void moveFocus(int step)
	{
		if (device == null)
			return;
		int count = getChannelCount();
		// Steps one channel with wraparound, e.g. focus 0 of 4 with step -1 gives 3.
		if (enlarged || count <= 4)
			focusIndex = (focusIndex + step + count) % count;
		else
		{
			// Steps a whole page and focuses its first view: 9 channels make 3 pages, and focus 5
			// with step 1 goes to 8.
			int pages = (count + 3) / 4;
			focusIndex = (focusIndex / 4 + step + pages) % pages * 4;
		}
		post(new LayoutRefreshRunnable(this));
		updateIcons();
	}

	private VideoView getFocusView()
	{
		return focusIndex < 0 ? null : videoViews[focusIndex];
	}

	public boolean isFocusViewing()
	{
		return getFocusView() != null && getFocusView().isPlaying();
	}

	public boolean isPreviewing()
	{
		for (VideoView view : videoViews)
		{
			if (view.isPlaying())
				return true;
		}
		return false;
	}

	public boolean isRecording()
	{
		return getFocusView() != null && getFocusView().isRecording();
	}

	public boolean isSoundOpen()
	{
		return getFocusView() != null && getFocusView().isSoundOpen();
	}

	public boolean isTalkback()
	{
		return talking;
	}

	private void connect()
	{
		NetClient.SetDirSvr(app.getServerIp(), app.getServerLanIp(), app.getServerPort());
	}

	public void startPreview()
	{
		if (device == null)
			return;
		connect();
		// Opens the first getChannelCount views, including those on other pages.
		for (int i = 0; i < getChannelCount(); i++)
			videoViews[i].startPlay();
		updateIcons();
	}

	/** Stops the video, the sound, the records and the talkback. */
	public void stopPreview()
	{
		// Unlike stopVideo, this also ends talkback; each view's stopPlay closes that view's sound
		// and record.
		if (talking)
		{
			talkbackController.stop();
			talking = false;
		}
		for (VideoView view : videoViews)
			view.stopPlay();
		updateIcons();
	}

	/** The stop/play button: stops the video if it plays, else starts it. */
	public void stopVideo()
	{
		if (!isPreviewing())
		{
			startPreview();
			return;
		}
		for (VideoView view : videoViews)
			view.stopPlay();
		updateIcons();
	}

	public void pause()
	{
		if (refreshThread != null)
			refreshThread.setPaused(true);
	}

	public void resume()
	{
		if (refreshThread == null)
		{
			refreshThread = new GroupRefreshThread(this);
			refreshThread.start();
		}
		refreshThread.setPaused(false);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (refreshThread != null)
		{
			refreshThread.requestStop();
			refreshThread = null;
		}
		super.onDetachedFromWindow();
	}

	/** Returns false, with the tip, when the focused view shows no video. */
	private boolean checkFocusViewing()
	{
		if (!isFocusViewing())
			showToast(getContext().getString(R.string.preview_focus_not_viewing_tip));
		return isFocusViewing();
	}

	public void capture()
	{
		if (!checkFocusViewing())
			return;
		// Saved as getFileName().png in getDir("capture"); the toast shows either the path or the
		// failure.
		String path = new File(getDir("capture"), getFileName() + ".png").getPath();
		if (getFocusView().capture(path))
			showToast(getContext().getString(R.string.video_capture_saved, path));
		else
			showToast(getContext().getString(R.string.video_capture_failed));
	}

	public void record()
	{
		if (!checkFocusViewing())
			return;
		VideoView view = getFocusView();
		// A running record is stopped and its path is shown; otherwise a new .rec file starts, and
		// only a failure is reported.
		if (view.isRecording())
			showToast(getContext().getString(R.string.video_record_saved, view.stopRecord()));
		else if (!view.startRecord(new File(getDir("record"), getFileName() + ".rec").getPath()))
			showToast(getContext().getString(R.string.video_record_failed));
		updateIcons();
	}

	/** Sound of the focused view; opening it closes any other view's sound. */
	public void sound()
	{
		if (!checkFocusViewing())
			return;
		VideoView view = getFocusView();
		if (view.isSoundOpen())
			view.closeSound();
		else
		{
			// All sounds are closed first, so at most one view plays sound.
			for (VideoView other : videoViews)
				other.closeSound();
			view.openSound();
		}
		updateIcons();
	}

	public void talkback()
	{
		if (device == null)
			return;
		if (talking)
		{
			talkbackController.stop();
			talking = false;
		}
		else
		{
			connect();
			// talking takes start's result, so a failed start leaves talkback off.
			talking = talkbackController.start(device.getIdno());
			if (!talking)
				showToast(getContext().getString(R.string.video_talkback_failed));
		}
		updateIcons();
	}

	/** PTZ command for the focused view's channel. */
	public void sendPtzCommand(int cmd)
	{
		// The channel here is the zero-based focusIndex, while file names count from 1.
		if (device != null && focusIndex >= 0)
			NetClient.PtzControl(device.getIdno(), focusIndex, cmd, 0);
	}

	private File getDir(String type)
	{
		File dir = getContext().getExternalFilesDir(type);
		// getExternalFilesDir gives null when shared storage is unavailable; the internal files
		// dir is then created and used instead.
		if (dir == null)
		{
			dir = new File(getContext().getFilesDir(), type);
			dir.mkdirs();
		}
		return dir;
	}

	/** idno_channel_time, the channel counted from 1. */
	private String getFileName()
	{
		// E.g. idno 50001 and focusIndex 1 give 50001_2_ plus the time; the milliseconds keep two
		// captures made in the same second apart.
		return device.getIdno() + "_" + (focusIndex + 1) + "_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	private void showToast(String text)
	{
		Toast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	private void updateIcons()
	{
		if (activity != null)
			activity.updateToolbarIcons();
	}
}
