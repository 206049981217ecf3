package com.renvonia.model;

// 设备基本信息, 字段名即 JSON 键名. devType: 1 车辆, 2 人员, 3 DVR
public class DeviceObject
{
	private Integer id;
	private String idno;
	private String name;
	private Integer devType;
	private Integer chnCount;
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
	private Integer groupId;

	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getIdno()
	{
		return idno;
	}
	public void setIdno(String idno)
	{
		this.idno = idno;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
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

	public String getChnName()
	{
		return chnName;
	}
	public void setChnName(String chnName)
	{
		this.chnName = chnName;
	}

	public Integer getIcon()
	{
		return icon;
	}
	public void setIcon(Integer icon)
	{
		this.icon = icon;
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
	public void setSimCard(String simCard)
	{
		this.simCard = simCard;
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
	public void setUserSex(Integer userSex)
	{
		this.userSex = userSex;
	}

	public String getUserIDNO()
	{
		return userIDNO;
	}
	public void setUserIDNO(String userIDNO)
	{
		this.userIDNO = userIDNO;
	}

	public Integer getUserPost()
	{
		return userPost;
	}
	public void setUserPost(Integer userPost)
	{
		this.userPost = userPost;
	}

	public String getUserAddress()
	{
		return userAddress;
	}
	public void setUserAddress(String userAddress)
	{
		this.userAddress = userAddress;
	}

	public String getRemarks()
	{
		return remarks;
	}
	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public Integer getGroupId()
	{
		return groupId;
	}
	public void setGroupId(Integer groupId)
	{
		this.groupId = groupId;
	}
}
