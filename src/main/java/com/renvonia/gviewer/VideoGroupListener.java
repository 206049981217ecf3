/*
 * VideoGroupLayout implements this; a view reports its own index, and swipes carry no index.
 */
package com.renvonia.gviewer;

/**
 * Gestures on one video view, passed to its group with the view's index.
 */
interface VideoGroupListener
{
	void onVideoClick(int index);

	void onVideoDoubleClick(int index);

	void onSwipeLeft();

	void onSwipeRight();
}
