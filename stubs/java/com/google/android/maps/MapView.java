// Stand-in for the Google Maps add-on (com.google.android.maps), which is not served. No map
// tiles: it keeps zoom, centre, satellite flag, overlays and child views, projects positions
// equirectangularly around the centre (256 px for the whole world at zoom 1, doubling per level),
// draws a plain background with its overlays over it, places children at their points and hands
// taps to the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;   // null: the map centre
		public int alignment;    // Gravity flags: which side of the child sits on the point

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 1;
	private boolean satellite;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	int setZoom(int level) {
		zoomLevel = Math.max(1, Math.min(21, level));
		requestLayout();
		invalidate();
		return zoomLevel;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	private double pixelsPerE6() {
		return 256.0 * (1 << (zoomLevel - 1)) / 360e6;
	}

	// view pixel of a position; null is the centre
	Point toPixels(GeoPoint p, Point out) {
		double scale = pixelsPerE6();
		out.x = getWidth() / 2;
		out.y = getHeight() / 2;
		if (p != null) {
			out.x += (int) Math.round((p.getLongitudeE6() - (double) center.getLongitudeE6()) * scale);
			out.y += (int) Math.round((center.getLatitudeE6() - (double) p.getLatitudeE6()) * scale);
		}
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerE6();
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2) / scale),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2) / scale));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point at = new Point();
		Rect anchor = new Rect(), frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			toPixels(lp.point, at);
			anchor.set(at.x, at.y, at.x, at.y);
			Gravity.apply(lp.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(), anchor, frame);
			child.layout(frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? 0xFF3B4A32 : 0xFFE9E5DC);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lift is read, as a tap at that point; unlike the add-on's MapView, a drag never
		// pans the map and there are no zoom gestures.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					invalidate();
					break;
				}
			}
		}
		return true;
	}
}
