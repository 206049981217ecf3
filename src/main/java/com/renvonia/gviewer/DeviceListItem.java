/*
 * Immutable row value: the three fields are set once in the constructor and only read afterwards,
 * for example the name by the search filter and the idno by the online view.
 */
package com.renvonia.gviewer;

/**
 * One row of the device list: name, idno and catalog (section letter or "#").
 */
public final class DeviceListItem
{
	private final String name;
	private final String idno;
	private final String catalog;

	public DeviceListItem(String name, String idno, String catalog)
	{
		this.name = name;
		this.idno = idno;
		this.catalog = catalog;
	}

	public String getName()
	{
		return name;
	}

	public String getIdno()
	{
		return idno;
	}

	public String getCatalog()
	{
		return catalog;
	}
}
