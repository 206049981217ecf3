package com.renvonia.model;

// 设备账号: account 即设备 idno
public class UserAccountEx
{
	private Integer id;
	private String account;
	private String name;

	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getAccount()
	{
		return account;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
}
