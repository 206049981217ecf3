/*
 * Orders device list items by their catalog string, putting the "@" catalog first and "#" last.
 */
package com.renvonia.gviewer;

import java.util.Comparator;

public final class DeviceItemComparator implements Comparator
{
	// "@" sorts first and "#" sorts last, the rest alphabetically
	public int compare(Object first, Object second)
	{
		DeviceListItem obj1 = (DeviceListItem) first;
		DeviceListItem obj2 = (DeviceListItem) second;

		int result;

		// Equal catalogs tie before the special cases are checked, so "@" against "@" gives 0,
		// while "B" against "@" reaches the third branch and returns 1.
		if (obj1.getCatalog().equals(obj2.getCatalog()))
		{
			result = 0;
		} else if (obj1.getCatalog().equals("@") || obj2.getCatalog().equals("#"))
		{
			result = -1;
		} else if (obj1.getCatalog().equals("#") || obj2.getCatalog().equals("@"))
		{
			result = 1;
		} else
		{
			result = obj1.getCatalog().compareTo(obj2.getCatalog());
		}

		return result;
	}
}
