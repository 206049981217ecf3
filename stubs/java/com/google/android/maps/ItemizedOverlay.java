// Stand-in for the Google Maps add-on (com.google.android.maps): an overlay of markers with one
// focused item. The subclass supplies the items through size() and createItem(), then populate().
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;
	private OnFocusChangeListener focusListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	// reads the items again; a focused item that is gone loses the focus
	protected final void populate() {
		items.clear();
		for (int i = 0, n = size(); i < n; i++)
			items.add(createItem(i));
		if (!items.contains(focus))
			focus = null;
	}

	// bounds the marker so that its bottom centre sits on the item's point
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	public void setFocus(Item item) {
		if (item == focus)
			return;
		focus = item;
		if (focusListener != null)
			focusListener.onFocusChanged(this, item);
	}

	/**
	 * Sets the focus and returns true here; the add-on's onTap(int) does nothing and returns false
	 * by default.
	 */
	protected boolean onTap(int index) {
		setFocus(items.get(index));
		return true;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p, new Point());
		Point at = new Point();
		// the topmost (last drawn) marker under the tap wins
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.toPixels(items.get(i).getPoint(), at);
			if (markerOf(items.get(i)).getBounds().contains(tap.x - at.x, tap.y - at.y))
				return onTap(i);
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass draws nothing here, whereas the add-on's ItemizedOverlay draws the
		// markers' shadows on it.
		if (shadow)
			return;
		Point at = new Point();
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}
}
