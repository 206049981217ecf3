/*
 * Turns touch gestures on one video view into group events: a single tap-up or a double tap
 * reports the view's index to its groupListener, and a horizontal fling reports a swipe. Every
 * handler that returns a value returns false.
 */
package com.renvonia.gviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final VideoView view;

	VideoGestureListener(
		VideoView view )
	{
		this.view = view;
	}

	public boolean onDoubleTap(
		MotionEvent event)
	{
		view.groupListener.onVideoDoubleClick(view.getIndex());
		return false;
	}

	public boolean onDoubleTapEvent(
		MotionEvent event)
	{
		return false;
	}

	public boolean onDown(
		MotionEvent event)
	{
		return false;
	}

	public boolean onFling(
		MotionEvent start,
		MotionEvent end,
		float velocityX,
		float velocityY)
	{
		// A horizontal swipe of more than 100 pixels either way
		if (start.getX() - end.getX() > 100f)
		{
			// A start x minus end x above 100 is a leftward fling: moving from x=300 to x=150
			// gives 150 and fires onSwipeLeft, while moving from 150 to 300 gives -150 and takes
			// the right branch.
			view.groupListener.onSwipeLeft();
		}
		else if (start.getX() - end.getX() < -100f)
		{
			view.groupListener.onSwipeRight();
		}
		return false;
	}

	public void onLongPress(
		MotionEvent event)
	{
	}

	public boolean onScroll(
		MotionEvent start,
		MotionEvent end,
		float distanceX,
		float distanceY)
	{
		return false;
	}

	public void onShowPress(
		MotionEvent event)
	{

	}

	public boolean onSingleTapConfirmed(
		MotionEvent event)
	{
		return false;
	}

	public boolean onSingleTapUp(
		MotionEvent event)
	{
		view.groupListener.onVideoClick(view.getIndex());
		return false;
	}

}
