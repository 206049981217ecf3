/*
 * Getters only; nothing in the class sets its two fields.
 */
package com.renvonia.model;

// 设备账号: account 即设备 idno
public class UserAccountEx
{
	private String account;
	private String name;

	public String getAccount()
	{
		return account;
	}

	public String getName()
	{
		return name;
	}
}
