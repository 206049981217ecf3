/*
 * Status record filled from JSON by field name; every field is boxed so an absent key stays null,
 * and callers must check for null before unboxing.
 */
package com.renvonia.model;

// 设备状态, 字段名即 JSON 键名. gpsTime: 毫秒
public class DeviceStatus
{
	private Integer online;
	private Integer status1;
	private Integer status2;
	private Integer parkTime;
	private Integer speed;
	private Integer huangXiang;
	/**
	 * Read-only, like mapJingDu, mapWeiDu and gpsTime.
	 */
	private Integer liCheng;
	private Integer jingDu;
	private Integer weiDu;
	/**
	 * These two are strings, unlike the Integer jingDu and weiDu, so their text is kept as sent.
	 */
	private String mapJingDu;
	private String mapWeiDu;
	/**
	 * Long because millisecond times do not fit in an Integer; DateFormatter.format prints it and
	 * maps null to an empty string.
	 */
	private Long gpsTime;

	public Integer getOnline()
	{
		return online;
	}
	public void setOnline(Integer online)
	{
		this.online = online;
	}

	public Integer getStatus1()
	{
		return status1;
	}
	public void setStatus1(Integer status1)
	{
		this.status1 = status1;
	}

	public Integer getStatus2()
	{
		return status2;
	}
	public void setStatus2(Integer status2)
	{
		this.status2 = status2;
	}

	public Integer getParkTime()
	{
		return parkTime;
	}
	public void setParkTime(Integer parkTime)
	{
		this.parkTime = parkTime;
	}

	public Integer getSpeed()
	{
		return speed;
	}
	public void setSpeed(Integer speed)
	{
		this.speed = speed;
	}

	public Integer getHuangXiang()
	{
		return huangXiang;
	}
	public void setHuangXiang(Integer huangXiang)
	{
		this.huangXiang = huangXiang;
	}

	public Integer getLiCheng()
	{
		return liCheng;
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

	public String getMapJingDu()
	{
		return mapJingDu;
	}

	public String getMapWeiDu()
	{
		return mapWeiDu;
	}

	public Long getGpsTime()
	{
		return gpsTime;
	}
}
