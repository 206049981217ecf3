/*
 * Device record whose private field names are the JSON keys; boxed types leave a field null when
 * its key is missing or null. Some fields have setters, and the rest are read-only once filled.
 */
package com.renvonia.model;

// 设备基本信息, 字段名即 JSON 键名. devType: 1 车辆, 2 人员, 3 DVR
public class DeviceObject
{
	/**
	 * Passed to NetClient, and written into capture and record file names, by the video group.
	 */
	private String idno;
	private Integer devType;
	/**
	 * May be null; VideoGroupLayout then shows one channel, and it caps the count at nine.
	 */
	private Integer chnCount;
	/**
	 * Protected, unlike the other fields, so subclasses read it directly.
	 */
	protected String chnName;
	private Integer icon;
	private Integer jingDu;
	private Integer weiDu;
	private Integer mapValid;
	private String simCard;
	private String driverName;
	private String driverTele;
	private Integer userSex;
	private String userIDNO;
	private Integer userPost;
	private String userAddress;
	private String remarks;

	public String getIdno()
	{
		return idno;
	}

	public Integer getDevType()
	{
		return devType;
	}
	public void setDevType(Integer devType)
	{
		this.devType = devType;
	}

	public Integer getChnCount()
	{
		return chnCount;
	}
	public void setChnCount(Integer chnCount)
	{
		this.chnCount = chnCount;
	}

	public Integer getIcon()
	{
		return icon;
	}

	public Integer getJingDu()
	{
		return jingDu;
	}
	public void setJingDu(Integer jingDu)
	{
		this.jingDu = jingDu;
	}

	public Integer getWeiDu()
	{
		return weiDu;
	}
	public void setWeiDu(Integer weiDu)
	{
		this.weiDu = weiDu;
	}

	public Integer getMapValid()
	{
		return mapValid;
	}
	public void setMapValid(Integer mapValid)
	{
		this.mapValid = mapValid;
	}

	public String getSimCard()
	{
		return simCard;
	}

	public String getDriverName()
	{
		return driverName;
	}
	public void setDriverName(String driverName)
	{
		this.driverName = driverName;
	}

	public String getDriverTele()
	{
		return driverTele;
	}
	public void setDriverTele(String driverTele)
	{
		this.driverTele = driverTele;
	}

	public Integer getUserSex()
	{
		return userSex;
	}

	public String getUserIDNO()
	{
		return userIDNO;
	}

	public Integer getUserPost()
	{
		return userPost;
	}

	public String getUserAddress()
	{
		return userAddress;
	}

	public String getRemarks()
	{
		return remarks;
	}
}
