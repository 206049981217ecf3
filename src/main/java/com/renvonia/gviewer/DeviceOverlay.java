/*
 * Keeps its own list of markers and serves it to ItemizedOverlay through createItem and size. Each
 * add or remove calls populate so the base class rereads the list.
 */
package com.renvonia.gviewer;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/** The device markers on the map; each item's snippet is its device's idno. */
public final class DeviceOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public DeviceOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		// populate runs even with no items, so the overlay is ready before the first addItem.
		populate();
	}

	public static Drawable boundMarker(Drawable marker) {
		return boundCenterBottom(marker);
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	public void removeItem(OverlayItem item) {
		items.remove(item);
		populate();
	}

	/**
	 * Linear search by snippet; returns null when no marker has that idno.
	 */
	public OverlayItem findItem(String idno) {
		for (OverlayItem item : items) {
			if (item.getSnippet().equals(idno))
				return item;
		}
		return null;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
