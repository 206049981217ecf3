/*
 * Works as the adapter's Filter. performFiltering scans adapter.items while holding adapter.lock,
 * and publishResults swaps the result into visibleItems and tells the list to redraw.
 */
package com.renvonia.gviewer;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items whose name contains the search text, case-insensitive; empty text keeps all.
 */
final class DeviceFilter extends Filter
{
	private final DeviceListAdapter adapter;

	DeviceFilter(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}

	protected FilterResults performFiltering(CharSequence constraint)
	{
		// A null constraint becomes "", which every name contains.
		String text = constraint == null ? "" : constraint.toString().toLowerCase();
		List result = new ArrayList();
		// android.widget.Filter runs performFiltering on a worker thread, so reading the adapter's
		// items holds its lock.
		synchronized (adapter.lock)
		{
			for (int i = 0; i < adapter.items.size(); i++)
			{
				DeviceListItem item = (DeviceListItem) adapter.items.get(i);
				if (item.getName().toLowerCase().contains(text))
					result.add(item);
			}
		}
		FilterResults results = new FilterResults();
		results.values = result;
		results.count = result.size();
		return results;
	}

	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		// publishResults runs on the UI thread, so visibleItems is only replaced there.
		adapter.visibleItems = (List) results.values;
		adapter.notifyDataSetChanged();
	}
}
