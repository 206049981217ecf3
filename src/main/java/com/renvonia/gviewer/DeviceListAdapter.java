/*
 * Backs a sectioned device list in which each row shows a device's name, an icon, and a catalog
 * header when the catalog differs from the row above. visibleItems is the list that is shown and
 * that every position indexes. setItems replaces both lists, and getFilter creates one
 * DeviceFilter, which is given this adapter, on first call and returns it from then on.
 * getPositionForSection lets a side index jump to the rows of a catalog letter.
 */
package com.renvonia.gviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvonia.cmsv6.GViewerApp;
import com.renvonia.cmsv6.R;
import com.renvonia.model.DeviceBase;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter implements Filterable,
		SectionIndexer
{

	private DeviceFilter filter;
	List items = null;
	List visibleItems = null;
	private Context context;
	final Object lock = new Object();

	private GViewerApp app;

	public DeviceListAdapter(GViewerApp app, Context context, List items)
	{
		this.app = app;
		this.context = context;

		this.items = items;
		visibleItems = items;
	}

	public DeviceListItem getEntry(int position)
	{
		return (DeviceListItem) visibleItems.get(position);
	}

	public void setItems(List items)
	{
		// Both references now point at the new list, so any filtered subset is dropped; an empty
		// list invalidates the adapter instead of only signalling a change.
		this.visibleItems = items;
		this.items = items;
		if (this.visibleItems.size() > 0)
			this.notifyDataSetChanged();
		else
			this.notifyDataSetInvalidated();
	}

	public int getCount()
	{
		return visibleItems.size();
	}

	public Filter getFilter()
	{

		if (filter == null)
		{
			filter = new DeviceFilter(this);
		}
		return filter;
	}

	/**
	 * Returns null for every position; rows are read through getEntry instead.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getPositionForSection(int section)
	{
		// '!' stands for the top of the list
		if (section == '!')
		{
			return 0;
		}
		// Compares the upper-cased first character of each catalog with the section character and
		// returns the index one past the first match. If rows 0 to 2 are "@" and row 3 starts with
		// "B", section 'B' gives 4; when no catalog matches, the result is -1.
		for (int i = 0; i < this.getCount(); i++)
		{
			String sortStr = ((DeviceListItem) visibleItems.get(i)).getCatalog().toUpperCase();
			if (sortStr.charAt(0) == section)
			{
				return i + 1;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position)
	{
		return 0;
	}

	public Object[] getSections()
	{
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in its tag, so the three child views are looked up
		// only when a row is first inflated.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.device_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.device_item_title);
			holder.catalog = (TextView) convertView.findViewById(R.id.device_item_catalog);
			holder.image = (ImageView) convertView.findViewById(R.id.device_item_image);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceListItem entryItem = (DeviceListItem) visibleItems.get(position);

		// The catalog header is only shown where it differs from the previous entry's
		if (position != 0)
		{
			DeviceListItem preEntryItem = (DeviceListItem) visibleItems.get(position - 1);
			String preCatalog = preEntryItem.getCatalog();
			if (entryItem.getCatalog().equals(preCatalog))
			{
				holder.catalog.setVisibility(View.GONE);
			} else
			{
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(entryItem.getCatalog());
			}
		} else
		{
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(entryItem.getCatalog());
		}

		// The icon comes from the device the app finds for this item's Idno, passed through
		// DeviceIconHelper.
		DeviceBase deviceBase = app.findDevice(entryItem.getIdno());
		int deviceIcon = deviceBase.getIcon();
		deviceIcon = DeviceIconHelper.getDeviceIcon(app, deviceBase, deviceIcon, false);

		holder.image.setImageResource(deviceIcon);

		holder.title.setText(entryItem.getName());

		return convertView;

	}

}
