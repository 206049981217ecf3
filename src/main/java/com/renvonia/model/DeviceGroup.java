/*
 * Holds only the id; nothing in the class sets it.
 */
package com.renvonia.model;

// 设备分组
public class DeviceGroup
{
	private Integer id;

	public Integer getId()
	{
		return id;
	}
}
