/*
 * Holds session-wide state for every screen: login details, server endpoints, privilege and
 * alarm-mask lists, the device list and idno map, display settings and the navigator. Speed unit
 * and GPS fix are read from shared preferences when the app starts. Everything else is filled in
 * through setters, for example by the login screen. Screens also pass a device between each other
 * through pendingIdno, which the device list and the navigator write.
 */
package com.renvonia.cmsv6;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.renvonia.model.DeviceBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 全局数据: 登录信息, 服务器, 权限, 设备列表与设置
 */
public class GViewerApp extends Application
{
	/**
	 * Never null: it starts as "" and the setter turns null into "", so getServerUrl always has a
	 * string to lowercase.
	 */
	private String serverAddress = "";
	private String userAccount;
	private String password;
	private int admin;
	private String userUrl;
	private String serverIp;
	private int serverPort;
	private String serverLanIp;
	private int priviUserType;
	private String priviUserVal;
	private String userAlarmShield;
	/**
	 * Lookup by idno; setDeviceMap replaces the whole map rather than merging into it.
	 */
	private HashMap<String, DeviceBase> deviceMap = new HashMap<String, DeviceBase>();
	private List<DeviceBase> deviceList = new ArrayList<DeviceBase>();
	/**
	 * Starts as an empty array rather than null.
	 */
	private String[] deviceIdnos = new String[0];
	private boolean gpsSupported;
	private int speedUnit; // 0 km, 1 mile
	private boolean gpsFix;
	/**
	 * Kept non-null: it starts as "" and the setter turns null into "".
	 */
	private String pendingIdno = "";
	/**
	 * Set by MainActivity.onCreate; null until then.
	 */
	private Navigator navigator;

	@Override
	public void onCreate()
	{
		super.onCreate();
		SharedPreferences preferences = getSharedPreferences("com.babelstart.cmsv6", MODE_PRIVATE);
		// With nothing stored, the speed unit defaults to 0 and GPS fix defaults to off.
		speedUnit = preferences.getInt("speed_unit", 0);
		gpsFix = preferences.getBoolean("gps_fix", false);
	}

	/**
	 * Returns "" if the package manager cannot find this package.
	 */
	public static String getVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * Returns 0 if the package manager cannot find this package.
	 */
	public static int getVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

	// 逗号分隔的列表中是否有该项
	private static boolean inList(String list, String item)
	{
		// Spaces are removed before splitting, and a null list matches nothing. Example: "1, 5,12"
		// becomes [1, 5, 12], so "5" matches but "2" does not.
		return list != null && Arrays.asList(list.replace(" ", "").split(",")).contains(item);
	}

	public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress == null ? "" : serverAddress; }

	public String getServerUrl()
	{
		String lower = serverAddress.toLowerCase();
		String url = lower.startsWith("http://") || lower.startsWith("https://") ? serverAddress : "http://" + serverAddress;
		return url.endsWith("/") ? url : url + "/";
	}

	public String getUserAccount() { return userAccount; }
	public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public void setAdmin(int admin) { this.admin = admin; }
	public String getUserUrl() { return userUrl; }
	public void setUserUrl(String userUrl) { this.userUrl = userUrl; }

	public String getServerIp() { return serverIp; }
	public void setServerIp(String serverIp) { this.serverIp = serverIp; }
	public int getServerPort() { return serverPort; }
	public void setServerPort(int serverPort) { this.serverPort = serverPort; }
	public String getServerLanIp() { return serverLanIp; }
	public void setServerLanIp(String serverLanIp) { this.serverLanIp = serverLanIp; }

	public void setPriviUserType(int priviUserType) { this.priviUserType = priviUserType; }
	public void setPriviUserVal(String priviUserVal) { this.priviUserVal = priviUserVal; }
	/**
	 * True when id appears in the comma-separated privilege list; false while that list is unset.
	 */
	public boolean checkPrivilege(String id) { return inList(priviUserVal, id); }
	public void setUserAlarmShield(String userAlarmShield) { this.userAlarmShield = userAlarmShield; }
	/**
	 * The alarm type is turned into its decimal string and looked up in the comma-separated shield
	 * list.
	 */
	public boolean isAlarmMasked(int typeId) { return inList(userAlarmShield, String.valueOf(typeId)); }

	public void setDeviceMap(HashMap<String, DeviceBase> deviceMap) { this.deviceMap = deviceMap; }
	/**
	 * Returns null for an unknown idno.
	 */
	public DeviceBase findDevice(String idno) { return deviceMap.get(idno); }
	public List<DeviceBase> getDeviceList() { return deviceList; }
	public void setDeviceList(List<DeviceBase> deviceList) { this.deviceList = deviceList; }
	public String[] getDeviceIdnos() { return deviceIdnos; }
	public void setDeviceIdnos(String[] deviceIdnos) { this.deviceIdnos = deviceIdnos; }
	public boolean isGpsSupported() { return gpsSupported; }
	public void setGpsSupported(boolean gpsSupported) { this.gpsSupported = gpsSupported; }

	public int getSpeedUnit() { return speedUnit; }
	public void setSpeedUnit(int speedUnit) { this.speedUnit = speedUnit; }
	public boolean isGpsFixEnabled() { return gpsFix; }
	public void setGpsFix(boolean gpsFix) { this.gpsFix = gpsFix; }

	public String getPendingIdno() { return pendingIdno; }
	public void setPendingIdno(String pendingIdno) { this.pendingIdno = pendingIdno == null ? "" : pendingIdno; }
	public Navigator getNavigator() { return navigator; }
	public void setNavigator(Navigator navigator) { this.navigator = navigator; }
}
