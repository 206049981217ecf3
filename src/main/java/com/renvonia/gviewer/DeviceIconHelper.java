/*
 * Turns a device's status record into what the map shows: a GeoPoint, a drawable icon id, and
 * localized status, direction, speed, mileage and driver strings. getStatusDescriptions does most
 * of the work. It decodes the status1 and status2 bit fields into a four-slot array holding alarm
 * text, status text, an ACC flag and a stopped flag. getDeviceIcon and getStatusText both read
 * that array to pick the same offline, alarm, idle or normal state, so the icon and the label
 * agree. The icon tables are indexed first by that state row and then by one of eight heading
 * columns from getDirectionIndex. Some messages count as alarms or as plain status depending on
 * the application's alarm mask.
 */
package com.renvonia.gviewer;

import android.app.Application;

import com.renvonia.cmsv6.GViewerApp;
import com.renvonia.cmsv6.R;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.google.android.maps.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class DeviceIconHelper {
	/**
	 * Icon table for style 1, also used for any unknown style. Rows are the state index from
	 * getDeviceIcon (0 online, 1 offline, 2 alarm, 3 idle) and columns are the heading index 0-7
	 * from getDirectionIndex, so every row must keep exactly eight entries or rotated lookups
	 * throw ArrayIndexOutOfBoundsException.
	 */
	static final int device1Icons[][] = new int[][] {
        // online
        { R.drawable.device_1_online_1, R.drawable.device_1_online_2,
          R.drawable.device_1_online_3, R.drawable.device_1_online_4,
          R.drawable.device_1_online_5, R.drawable.device_1_online_6,
          R.drawable.device_1_online_7, R.drawable.device_1_online_8 },
        // offline
        { R.drawable.device_1_offline_1, R.drawable.device_1_offline_2,
          R.drawable.device_1_offline_3, R.drawable.device_1_offline_4,
          R.drawable.device_1_offline_5, R.drawable.device_1_offline_6,
          R.drawable.device_1_offline_7, R.drawable.device_1_offline_8 },
        // Alarm
        { R.drawable.device_1_alarm_1, R.drawable.device_1_alarm_2,
          R.drawable.device_1_alarm_3, R.drawable.device_1_alarm_4,
          R.drawable.device_1_alarm_5, R.drawable.device_1_alarm_6,
          R.drawable.device_1_alarm_7, R.drawable.device_1_alarm_8 },
        // Idle
        { R.drawable.device_1_idle_1, R.drawable.device_1_idle_2,
          R.drawable.device_1_idle_3, R.drawable.device_1_idle_4,
          R.drawable.device_1_idle_5, R.drawable.device_1_idle_6,
          R.drawable.device_1_idle_7, R.drawable.device_1_idle_8 }
	};
	
	/**
	 * Style 2 table with the same 4x8 row and column layout as device1Icons.
	 */
	static final int device2Icons[][] = new int[][] {
        // online
        { R.drawable.device_2_online_1, R.drawable.device_2_online_2,
          R.drawable.device_2_online_3, R.drawable.device_2_online_4,
          R.drawable.device_2_online_5, R.drawable.device_2_online_6,
          R.drawable.device_2_online_7, R.drawable.device_2_online_8 },
        // offline
        { R.drawable.device_2_offline_1, R.drawable.device_2_offline_2,
          R.drawable.device_2_offline_3, R.drawable.device_2_offline_4,
          R.drawable.device_2_offline_5, R.drawable.device_2_offline_6,
          R.drawable.device_2_offline_7, R.drawable.device_2_offline_8 },
        // Alarm
        { R.drawable.device_2_alarm_1, R.drawable.device_2_alarm_2,
          R.drawable.device_2_alarm_3, R.drawable.device_2_alarm_4,
          R.drawable.device_2_alarm_5, R.drawable.device_2_alarm_6,
          R.drawable.device_2_alarm_7, R.drawable.device_2_alarm_8 },
        // Idle
        { R.drawable.device_2_idle_1, R.drawable.device_2_idle_2,
          R.drawable.device_2_idle_3, R.drawable.device_2_idle_4,
          R.drawable.device_2_idle_5, R.drawable.device_2_idle_6,
          R.drawable.device_2_idle_7, R.drawable.device_2_idle_8 }
	};
	
	/**
	 * Style 3 table with the same 4x8 layout; every row lists the online drawables, so for this
	 * style only the heading column changes the result.
	 */
	static final int device3Icons[][] = new int[][] {
        // online
        { R.drawable.device_3_online_1, R.drawable.device_3_online_2,
          R.drawable.device_3_online_3, R.drawable.device_3_online_4,
          R.drawable.device_3_online_5, R.drawable.device_3_online_6,
          R.drawable.device_3_online_7, R.drawable.device_3_online_8 },
        // offline
        { R.drawable.device_3_online_1, R.drawable.device_3_online_2,
          R.drawable.device_3_online_3, R.drawable.device_3_online_4,
          R.drawable.device_3_online_5, R.drawable.device_3_online_6,
          R.drawable.device_3_online_7, R.drawable.device_3_online_8 },
        // Alarm
        { R.drawable.device_3_online_1, R.drawable.device_3_online_2,
          R.drawable.device_3_online_3, R.drawable.device_3_online_4,
          R.drawable.device_3_online_5, R.drawable.device_3_online_6,
          R.drawable.device_3_online_7, R.drawable.device_3_online_8 },
        // Idle
        { R.drawable.device_3_online_1, R.drawable.device_3_online_2,
          R.drawable.device_3_online_3, R.drawable.device_3_online_4,
          R.drawable.device_3_online_5, R.drawable.device_3_online_6,
          R.drawable.device_3_online_7, R.drawable.device_3_online_8 }
	};
	
	/**
	 * Style 4 table with the same 4x8 layout as device1Icons.
	 */
	static final int device4Icons[][] = new int[][] {
        // online
        { R.drawable.device_4_online_1, R.drawable.device_4_online_2,
          R.drawable.device_4_online_3, R.drawable.device_4_online_4,
          R.drawable.device_4_online_5, R.drawable.device_4_online_6,
          R.drawable.device_4_online_7, R.drawable.device_4_online_8 },
        // offline
        { R.drawable.device_4_offline_1, R.drawable.device_4_offline_2,
          R.drawable.device_4_offline_3, R.drawable.device_4_offline_4,
          R.drawable.device_4_offline_5, R.drawable.device_4_offline_6,
          R.drawable.device_4_offline_7, R.drawable.device_4_offline_8 },
        // Alarm
        { R.drawable.device_4_alarm_1, R.drawable.device_4_alarm_2,
          R.drawable.device_4_alarm_3, R.drawable.device_4_alarm_4,
          R.drawable.device_4_alarm_5, R.drawable.device_4_alarm_6,
          R.drawable.device_4_alarm_7, R.drawable.device_4_alarm_8 },
        // Idle
        { R.drawable.device_4_idle_1, R.drawable.device_4_idle_2,
          R.drawable.device_4_idle_3, R.drawable.device_4_idle_4,
          R.drawable.device_4_idle_5, R.drawable.device_4_idle_6,
          R.drawable.device_4_idle_7, R.drawable.device_4_idle_8 }
	};
	
	/**
	 * Style 5 table with the same 4x8 layout as device1Icons.
	 */
	static final int device5Icons[][] = new int[][] {
        // online
        { R.drawable.device_5_online_1, R.drawable.device_5_online_2,
          R.drawable.device_5_online_3, R.drawable.device_5_online_4,
          R.drawable.device_5_online_5, R.drawable.device_5_online_6,
          R.drawable.device_5_online_7, R.drawable.device_5_online_8 },
        // offline
        { R.drawable.device_5_offline_1, R.drawable.device_5_offline_2,
          R.drawable.device_5_offline_3, R.drawable.device_5_offline_4,
          R.drawable.device_5_offline_5, R.drawable.device_5_offline_6,
          R.drawable.device_5_offline_7, R.drawable.device_5_offline_8 },
        // Alarm
        { R.drawable.device_5_alarm_1, R.drawable.device_5_alarm_2,
          R.drawable.device_5_alarm_3, R.drawable.device_5_alarm_4,
          R.drawable.device_5_alarm_5, R.drawable.device_5_alarm_6,
          R.drawable.device_5_alarm_7, R.drawable.device_5_alarm_8 },
        // Idle
        { R.drawable.device_5_idle_1, R.drawable.device_5_idle_2,
          R.drawable.device_5_idle_3, R.drawable.device_5_idle_4,
          R.drawable.device_5_idle_5, R.drawable.device_5_idle_6,
          R.drawable.device_5_idle_7, R.drawable.device_5_idle_8 }
	};
	
	/**
	 * Style 6 table with the same 4x8 layout as device1Icons.
	 */
	static final int device6Icons[][] = new int[][] {
        // online
        { R.drawable.device_6_online_1, R.drawable.device_6_online_2,
          R.drawable.device_6_online_3, R.drawable.device_6_online_4,
          R.drawable.device_6_online_5, R.drawable.device_6_online_6,
          R.drawable.device_6_online_7, R.drawable.device_6_online_8 },
        // offline
        { R.drawable.device_6_offline_1, R.drawable.device_6_offline_2,
          R.drawable.device_6_offline_3, R.drawable.device_6_offline_4,
          R.drawable.device_6_offline_5, R.drawable.device_6_offline_6,
          R.drawable.device_6_offline_7, R.drawable.device_6_offline_8 },
        // Alarm
        { R.drawable.device_6_alarm_1, R.drawable.device_6_alarm_2,
          R.drawable.device_6_alarm_3, R.drawable.device_6_alarm_4,
          R.drawable.device_6_alarm_5, R.drawable.device_6_alarm_6,
          R.drawable.device_6_alarm_7, R.drawable.device_6_alarm_8 },
        // Idle
        { R.drawable.device_6_idle_1, R.drawable.device_6_idle_2,
          R.drawable.device_6_idle_3, R.drawable.device_6_idle_4,
          R.drawable.device_6_idle_5, R.drawable.device_6_idle_6,
          R.drawable.device_6_idle_7, R.drawable.device_6_idle_8 }
	};

    /**
     * Type-3 devices take their coordinates straight from DeviceBase; all other types read
     * DeviceStatus, which must then be non-null. The isLocalMap flag chooses between the map
     * strings (decimal degrees) and the stored integers.
     */
    public static GeoPoint toGeoPoint(boolean isLocalMap, DeviceBase deviceBase) {
        GeoPoint point;
        if (deviceBase.getDevType() == 3) {
            point = new GeoPoint(deviceBase.getWeiDu(), deviceBase.getJingDu());
        } else {
            DeviceStatus devSt = deviceBase.getStatus();
            if (isLocalMap) {
                // The strings are parsed and scaled by 1E6 into the integer microdegrees GeoPoint
                // takes, e.g. "22.5" becomes 22500000; the cast truncates, and an unparseable or
                // null string makes parseDouble throw.
                point = new GeoPoint((int) (Double.parseDouble(devSt.getMapWeiDu()) * 1E6), (int) (Double.parseDouble(devSt.getMapJingDu()) * 1E6));
            } else {
                // These integers are passed through unscaled, so they must already be in
                // microdegrees; a null value fails on unboxing.
                point = new GeoPoint(devSt.getWeiDu().intValue(), devSt.getJingDu().intValue());
            }
        }
        return point;
    }
	
	/**
	 * Returns a drawable resource id. Example: style 4, online, no alarm, ACC on, stopped with
	 * parkTime 200, rotate true and heading 90 gives row 3 and column (90+22)/45 = 2, so
	 * device4Icons[3][2].
	 */
	public static Integer getDeviceIcon(Application app, DeviceBase deviceBase, Integer devIconType, boolean rotate) {
		// Every branch below overwrites this, so 0 is never returned.
		Integer res = 0;
		DeviceStatus devSt = deviceBase.getStatus();
		if(deviceBase.getDevType() == 3) {
			// Type-3 devices ignore style, heading and alarms; only online greater than 0 chooses
			// between the two icons.
			res = (devSt.getOnline() != null && devSt.getOnline() > 0) ? R.drawable.dvr_online : R.drawable.dvr_offline;
		}
		else {
			// A null style falls back to 1, as does any value outside 1-6 in the final else.
			if(devIconType == null) devIconType = 1;
			Integer iconIdx = 0;
            // The fixed column used when rotate is false, the same column a heading near 90 would
            // give.
            Integer picIdx = 2;
            
			// With a null status1 this returns four empty strings, so an online device then gets
			// row 0. The application must be a GViewerApp whenever a masked-message path is
			// reached, because the callee casts it.
			String[] strStatus = DeviceIconHelper.getStatusDescriptions(app, devSt.getStatus1(),
                    devSt.getStatus2(), devSt.getParkTime());
            // A null or non-positive online value means offline (row 1), whatever the alarm and
            // stop bits say.
            if ((devSt.getOnline() == null) || (devSt.getOnline() <= 0)) {
                iconIdx = 1;
            } else {
                // Alarm is checked before idle, so any alarm message wins over an idle stop.
                // Messages the mask moves to the status list do not count.
                boolean hasAlarm = !strStatus[0].equals("");
                boolean accOn = strStatus[2].equals("1");
                boolean stopped = strStatus[3].equals("1");
                if (hasAlarm) {
                    iconIdx = 2;
                } else if (stopped && accOn) {
                    // Below 180 the device stays in row 0 even though it is stopped with ACC on.
                    if (DeviceIconHelper.isParkTimeExceeded(devSt.getParkTime())) {
                        iconIdx = 3;
                    }
                }
            }   
            if (rotate) {
                Integer direction = devSt.getHuangXiang();
                // A null heading maps to column 0.
                picIdx = getDirectionIndex(direction);
            }
			
			// 按图标风格选择图标
			if(devIconType == 1) {
				res = device1Icons[iconIdx][picIdx];
			} else if(devIconType == 2) {
				res = device2Icons[iconIdx][picIdx];
			}  else if(devIconType == 3) {
				res = device3Icons[iconIdx][picIdx];
			}  else if(devIconType == 4) {
				res = device4Icons[iconIdx][picIdx];
			}  else if(devIconType == 5) {
				res = device5Icons[iconIdx][picIdx];
			}  else if(devIconType == 6) {
				res = device6Icons[iconIdx][picIdx];
			}
			else {
				res = device1Icons[iconIdx][picIdx];
			}
		}

		return res;
	}
	
	/**
	 * Returns the localized name of the 45-degree sector containing the heading, clockwise from
	 * north at 0. Example: 300 gives (300+22)/45 = 7, the northwest string.
	 */
	public static String getDirectionName(Application app, Integer direction) {
        Integer idx = getDirectionIndex(direction);
        String directionName = "";
        switch (idx) {
            case 0:
                directionName = app.getString(R.string.gps_north);
                break;
            case 1:
                directionName = app.getString(R.string.gps_northEast);
                break;
            case 2:
                directionName = app.getString(R.string.gps_east);
                break;
            case 3:
                directionName = app.getString(R.string.gps_southEast);
                break;
            case 4:
                directionName = app.getString(R.string.gps_south);
                break;
            case 5:
                directionName = app.getString(R.string.gps_southWest);
                break;
            case 6:
                directionName = app.getString(R.string.gps_west);
                break;
            case 7:
                directionName = app.getString(R.string.gps_northWest);
                break;
            default:
                break;
        }

        return directionName;
    }
	
	/**
	 * Builds "label + text" for one disk: code 0 gives the not-exist text, code 2 the no-elec text
	 * and any other code the normal text, e.g. the disk1 label followed by the normal text for
	 * code 1. Whether the message is an alarm is decided separately by isDiskFault.
	 */
	private static String buildDiskStatus(Application app, Integer disk, String order, boolean bNoDisk) {
        String result = "";
        if (disk == 0) {
            if (bNoDisk) {
                result = order + app.getString(R.string.diskNoExist);
            } else {
                result = order + app.getString(R.string.diskNoExist);
            }
        } else if (disk == 2) {
            if (!bNoDisk) {
                result = order + app.getString(R.string.diskNoElec);
            } else {
                result = order + app.getString(R.string.diskNoElec);
            }
        } else {
            result = order + app.getString(R.string.diskNormal);
        }

        return result;
    }
	
	// 格式化车辆gps状态文本
    public static String getStatusText(GViewerApp app, DeviceStatus devst, int devType) {
        // Picks one localized label using the same order as getDeviceIcon. Offline wins first,
        // then alarm, then idle when stopped with ACC on for at least 180 seconds, else normal.
        // For devType 1 the normal label gets the speed appended; e.g. speed 605, status1 bit 0
        // set and km units give normal + "(60.5 km/h)".
        String sState = "";
        String[] strStatus = DeviceIconHelper.getStatusDescriptions(app, devst.getStatus1(), devst.getStatus2(), devst.getParkTime());
        // Null or non-positive online counts as offline, matching row 1 in getDeviceIcon.
        if (devst.getOnline() != null && devst.getOnline() > 0) {
            boolean hasAlarm = !strStatus[0].equals("");
            boolean accOn = strStatus[2].equals("1");
            boolean stopped = strStatus[3].equals("1");
            if (hasAlarm) {
                sState = app.getString(R.string.gps_alarm);
            } else {
                if (stopped && accOn) {
                	if (DeviceIconHelper.isParkTimeExceeded(devst.getParkTime())) {
                		sState = app.getString(R.string.gps_idle);
                    } else {
                        // The speed is appended only when devType is 1. If GPS bit 0 is clear, the
                        // speed value is empty and only the unit appears, as "( km/h)".
                        if (devType == 1) {
                        	sState = app.getString(R.string.gps_normal)
                            + "(" + formatSpeed(app, devst.getSpeed(), devst.getStatus1()) + ")";
	                   	} else {
	                   		sState = app.getString(R.string.gps_normal);
	                   	}
                    }
                } else {
               		// Reached when the device is not stopped or ACC is off, and produces the same
               		// output as a short stop.
               		if (devType == 1) {
                    	sState = app.getString(R.string.gps_normal)
                                + "(" + formatSpeed(app, devst.getSpeed(), devst.getStatus1()) + ")";
               		} else {
                		sState = app.getString(R.string.gps_normal);
               		}
                }
            }
        } else {
        	sState = app.getString(R.string.gps_offline);
        }

        return sState;
    }
    
    // 格式化里程
    public static String formatMileage(GViewerApp app, Integer mi) {
        // A null value returns an empty string. Otherwise the value divided by 1000 is shown with
        // the km label, or with any nonzero speed unit it is divided again by 1.6093 and given the
        // mile label. For example, 12345 gives "12.345" km, or about "7.6711" miles.
        String strMiles = "";
        if (mi != null) {
            double miles = ((double)mi) / 1000.0;
            if (0 != app.getSpeedUnit()) {
                miles /= 1.6093;
            }
            // The pattern shows at least one and at most four decimals, so 5000 becomes "5.0".
            DecimalFormat d = new DecimalFormat("0.0###");
            strMiles = d.format(miles) + (0 == (app.getSpeedUnit()) ? app.getString(R.string.gps_licheng_unit_km) : app.getString(R.string.gps_licheng_unit_mile));
        }

        return strMiles;

    }
    
    // 格式化车速
    public static String formatSpeed(GViewerApp app, Integer d, Integer status) {
        // The unit suffix is a fixed literal rather than a resource. With status bit 0 clear the
        // result is only the space and unit.
        return (0 == (app.getSpeedUnit())) ? formatSpeedValue(app, d, status) + " km/h" : formatSpeedValue(app, d, status) + " mph";
    }
    
    /**
     * Type ids that the application masks are routed to the status list. Any other id becomes an
     * alarm and makes getDeviceIcon and getStatusText show the alarm state. The GViewerApp cast
     * happens at each caller.
     */
    private static void addToListByFlag(GViewerApp app, int typeId, List<String> statusList,List<String> alarmList, String msg) {
        if (app.isAlarmMasked(typeId)) {
            statusList.add(msg);
        } else {
            alarmList.add(msg);
        }
    }
    
    // 车速值
    private static String formatSpeedValue(GViewerApp app, Integer s, Integer status) {
        // Speed is stored in tenths, so 605 becomes 60.5. For a nonzero unit, 605 is divided by 10
        // and then by 1.6093 and formatted with one or two decimals, giving "37.59". When bit 0 of
        // status is clear it returns an empty string without reading s; when set, s must be
        // non-null.
        String strSpeed = "";
        if (isBitSet(status)) {
            double speed = ((double)s) / 10.0;
            if (0 != app.getSpeedUnit()) {
                speed /= 1.6093;
            }
            DecimalFormat d = new DecimalFormat("0.0#");
            strSpeed = d.format(speed);
        }

        return strSpeed;
    }
    
    /**
     * A null DeviceStatus gives false for every device type, even though type 3 does not read it.
     */
    public static boolean hasValidPosition(DeviceBase device) {
        boolean valid = false;

        DeviceStatus devSt = device.getStatus();
        if (null == devSt)
            return valid; 

        // Type 3 needs getMapValid greater than 0; other types need bit 0 of status1, the same bit
        // that gates the speed value.
        if (device.getDevType() == 3) {
            if (null == device.getMapValid() || device.getMapValid() <= 0) {
                valid = false;
            } else {
                valid = true;
            }
        } else {
            valid = isBitSet(devSt.getStatus1());
        }

        return valid;
    }
    
    /**
     * Tests only bit 0 whatever the rest of the value is: 3 gives true, 2 gives false and null
     * gives false.
     */
    public static boolean isBitSet(Integer act) {
        if (act != null) {
            Integer bSet = (act & (0x01 << 0));
            return (bSet == (0x01 << 0));
        } else {
            return false;
        }
    }
    
    /**
     * Codes 0 and 2 are faults only when bNoDisk is true, and no other code is ever a fault. In
     * two-disk mode bNoDisk is true only when neither disk is at code 1, so d1=1 with d2=0 keeps
     * disk 2's not-exist message in the status list.
     */
    private static boolean isDiskFault(Integer diskStatus, boolean bNoDisk) {
        if (diskStatus == 0) {
            return bNoDisk ;
        } else if (diskStatus == 2) {
            return bNoDisk;
        } else {
            return false;
        }
    }
    
    /**
     * Returns four strings: comma-joined alarm messages, comma-joined status messages, "1" or ""
     * for ACC on, and "1" or "" for status1 bit 13. Messages appear in bit order. A null status2
     * counts as 0, and parkTime must be non-null whenever bit 13 is set.
     */
    public static String[] getStatusDescriptions(Application application, Integer status1, Integer status2, Integer parkTime) {
        String[] info = new String[4];

        // With a null status1, status2 and parkTime are ignored and no message or flag is
        // produced.
        if (status1 == null) {
            return new String[] { "", "", "", "" };
        }

        List<String> alarmList = new ArrayList<String>();
        List<String> statList = new ArrayList<String>();

        Boolean isAccOn=false;
        Boolean isStopped=false;
        
        // Bit0: GPS有效
        int v = (status1) >> 0 & 0x01;
        // A clear bit is reported, and the mask decides whether it is an alarm.
        if (v <= 0) {
            // 无效
            addToListByFlag((GViewerApp) application, 45, statList, alarmList, application.getString(R.string.gpsUnvalid));
        }

        // Bit1： ACC 0:关 1:开
        v = (status1) >> 1 & 0x01;
        // Exactly one ACC message is always added; the flag also feeds info[2] for the idle
        // checks.
        if ((v) > 0) {
            isAccOn=true;
            statList.add(application.getString(R.string.accOpen));
        } else {
            statList.add(application.getString(R.string.accClose));
        }

        // Bit2: 左转灯
        v = (status1) >> 2 & 0x01;
        if ((v) > 0) {
            statList.add(application.getString(R.string.turnLeft));
        }

        // Bit3: 右转灯
        v = (status1) >> 3 & 0x01;
        if ((v) > 0) {
            statList.add(application.getString(R.string.turnRight));
        }

        // Bit4: 刹车
        v = (status1) >> 4 & 0x01;
        if ((v) > 0) {
            statList.add(application.getString(R.string.brake));
        }

        // Bit5: 正转
        v = (status1) >> 5 & 0x01;
        if ((v) > 0) {
            statList.add(application.getString(R.string.turnPositive));
        }

        // Bit6: 反转
        v = (status1) >> 6 & 0x01;
        if ((v) > 0) {
            statList.add(application.getString(R.string.turnReserve));
        }

        // Bit7: 天线状态
        v = (status1) >> 7 & 0x01;
        // Here too a clear bit is the problem case, routed through the mask, while a set bit adds
        // the normal-antenna text.
        if ((v) <= 0) {
            // 无效
            addToListByFlag((GViewerApp) application, 18, statList, alarmList, application.getString(R.string.gpsAntennaUnvalid));
        } else {
            statList.add(application.getString(R.string.gpsAntennaNormal));
        }

        // 硬盘状态

        int d1 = (status1) >> 8 & 0x03;
        // Bit 28 selects two-disk mode, where disk 1 is bits 8-9 and disk 2 is bits 29-30, each
        // 0-3. Without bit 28 only bits 8-9 are read as a single disk.
        if (((status1) >> 28 & 0x01) > 0) {
            int d2 = (status1) >> 29 & 0x03;
            // Example: d1=1 and d2=2 make bNoDisk false, so disk 2's no-elec text stays in the
            // status list.
            boolean bNoDisk = ((d1) != 1 && (d2) != 1);

            String msgDisk1 = buildDiskStatus(application, d1, application.getString(R.string.disk1),
                    bNoDisk);
            if (isDiskFault(Integer.valueOf(d1), bNoDisk)) {
                addToListByFlag((GViewerApp) application, 39, statList, alarmList, msgDisk1);
            } else {
                statList.add(msgDisk1);
            }

            String msgDisk2 = buildDiskStatus(application, d2, application.getString(R.string.disk2),
                    bNoDisk);
            if (isDiskFault(Integer.valueOf(d2), bNoDisk)) {
                addToListByFlag((GViewerApp) application, 40, statList, alarmList, msgDisk2);
            } else {
                statList.add(msgDisk2);
            }
        } else {
            // Passing true means codes 0 and 2 are always faults in single-disk mode and go
            // through the mask under the disk 1 id.
            String msgDisk = buildDiskStatus(application, d1, application.getString(R.string.disk), true);
            if (isDiskFault(Integer.valueOf(d1), true)) {
                addToListByFlag((GViewerApp) application, 39, statList, alarmList, msgDisk);
            } else {
                statList.add(msgDisk);
            }
        }

        // 网络信号
        int netsim = (status1) >> 10 & 0x07;
        // Bits 10-12 give 0-7 and each adds one message. Codes 1 and 2 share the poor text, and
        // code 6 goes straight to the alarm list without a mask check.
        if (netsim == 0) {
            statList.add(application.getString(R.string.netSimNoExist));// 未检测到卡
        } else if (netsim == 1) {
            statList.add(application.getString(R.string.netPoor));
        } else if (netsim == 2) {
            statList.add(application.getString(R.string.netPoor));
        } else if (netsim == 3) {
            statList.add(application.getString(R.string.netNormal));
        } else if (netsim == 4) {
            statList.add(application.getString(R.string.netGood));
        } else if (netsim == 5) {
            statList.add(application.getString(R.string.netExcellent));
        } else if (netsim == 6) {
            alarmList.add(application.getString(R.string.netNoExist));
        } else if (netsim == 7) {
            statList.add(application.getString(R.string.netClose));
        }

        // 超时停车状态
        v = (status1) >> 13 & 0x01;
        // parkTime is unboxed when this bit is set, so it must not be null then. isStopped is set on
        // both branches, so callers see "stopped" whatever the ACC state or duration.
        if ((v) > 0) {
            // 停车时间必须大于等于３分钟的才显示超时停车为开，否则关闭。
            if (isAccOn && parkTime >= 180) {
                // formatDuration renders parkTime as unpadded h:m:s, so 200 seconds shows as
                // "0:3:20".
                statList.add(application.getString(R.string.parkAccon) + "(" + formatDuration(parkTime) + ")");
                isStopped=true;
            } else {
                statList.add(application.getString(R.string.still) + "(" + formatDuration(parkTime) + ")");
                isStopped=true;
            }
        }

        // 速度超速
        v = (status1) >> 14 & 0x01;
        // The overspeed bit is always an alarm; it skips the mask.
        if ((v) > 0) {
            alarmList.add(application.getString(R.string.overSpeed));
        }
        // With status2 null every fence and flow check below sees 0 and adds nothing.
        int alarmStatus = 0;
        if (status2 != null) {
            alarmStatus = status2;
        }

        int i = 0;

        // Bit0: 进入区域
        i = alarmStatus >> 0 & 0x01;
        // Each of bits 0-7 of status2 adds one fence alarm directly, with no mask check.
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_in));
        }

        // Bit1: 超出区域
        i = alarmStatus >> 1 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_out));
        }

        // Bit2: 在区域内超速
        i = alarmStatus >> 2 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_in_overspeed));
        }

        // Bit3: 出区域超速
        i = alarmStatus >> 3 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_out_overspeed));
        }

        // Bit4: 在区域内低速
        i = alarmStatus >> 4 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_in_lowspeed));
        }

        // Bit5: 出区域低速
        i = alarmStatus >> 5 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_out_lowspeed));
        }

        // Bit6: 在区域内静止
        i = alarmStatus >> 6 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_in_stop));
        }

        // Bit7: 出区域静止
        i = alarmStatus >> 7 & 0x01;
        if ((i) > 0) {
            alarmList.add(application.getString(R.string.alarm_fence_out_stop));
        }

        // Bit8: 流量报警提醒
        // Bit9: 流量超出
        int nFlowAlarmTip = (alarmStatus) >> 9 & 0x01;
        int nFlowAlarmDay = (alarmStatus) >> 8 & 0x01;

        // Each flag yields two messages. Bit 9 adds both over texts, here and at the next check;
        // otherwise bit 8 adds both remind texts. Bit 8 has no effect when bit 9 is set.
        if (nFlowAlarmTip > 0) {
            alarmList.add(application.getString(R.string.alarm_flow_day_over));
        } else if (nFlowAlarmDay > 0) {
            alarmList.add(application.getString(R.string.alarm_flow_day_remind));
        }

        if (nFlowAlarmTip > 0) {
            alarmList.add(application.getString(R.string.alarm_flow_month_over));
        } else if (nFlowAlarmDay > 0) {
            alarmList.add(application.getString(R.string.alarm_flow_month_remind));
        }

        // An empty list becomes "" rather than null, because callers test the slot with
        // equals("").
        if (alarmList.size() > 0) {
            info[0] = StringUtils.join(alarmList, ",");
        } else {
            info[0] = "";
        }
        
        if (statList.size() > 0) {
            info[1] = StringUtils.join(statList, ",");
        } else {
            info[1] = "";
        }

        // Callers compare these slots with "1", so any other marker would read as false.
        info[2] = isAccOn ? "1" : "";
        info[3] = isStopped ? "1" : "";

        return info;
    }
    
    /**
     * Formats seconds as unpadded "h:m:s"; 3725 gives 1:2:5 and 59 gives 0:0:59. parkTime must be
     * non-null.
     */
    private static String formatDuration(Integer parkTime) {

        List<String> list = new ArrayList<String>();
        // 时
        Integer h = 0;
        if (parkTime >= 3600) {
            h = parkTime / 3600;
            list.add(h.toString());
        } else {
            list.add("0");
        }

        // 分钟
        h = parkTime % 3600;
        // h now holds the seconds left after whole hours, so 3725 leaves 125 and the minute part
        // is 2.
        if (h / 60 > 0) {
            list.add((h / 60) + "");
        } else {
            list.add("0");
        }

        // 秒
        int second = parkTime % 60;
        // The seconds come straight from parkTime modulo 60, which equals the remainder after
        // hours and minutes.
        if (second > 0) {
            list.add((second) + "");
        } else {
            list.add("0");
        }

        String str = StringUtils.join(list, ":");
        
        return str;
    }
    
    /**
     * Adding 22 before dividing by 45 centres each sector on its compass point: 22 gives 0, 23
     * gives 1, and 338 gives 8, which the mask wraps to 0. The mask keeps any value in 0-7, e.g.
     * -100 gives -78/45 = -1, then 7. A null heading returns 0.
     */
    private static Integer getDirectionIndex(Integer directionValue) {
        Integer idx = 0;
        if (directionValue == null) return idx;
        // 计算北为0、东北45、东90。取图标index:0-7
        idx = ((directionValue+22)/45) & 7;

        return idx;
    }
    
    /**
     * Yields "name(tele)" when both are present, otherwise whichever one is non-null. An empty
     * name with a phone number gives the number alone, and when nothing is left a single space is
     * returned rather than an empty string.
     */
    public static String getDriverInfo(DeviceBase device) {
        String strName = "";

        if (device.getDriverName() != null) {
            strName = (device.getDriverName());
        }
        if (device.getDriverTele() != null) {
            if (strName.length() != 0) {
                strName = strName + "(" + device.getDriverTele() + ")";
            } else {
                strName = (device.getDriverTele());
            }
        }

        if (strName.length() == 0) {
            strName = " ";
        }

        return strName;
    }
    
    /**
     * The 180-second threshold is the same one getStatusDescriptions uses for the park-with-ACC
     * message. A null parkTime fails on unboxing.
     */
    private static boolean isParkTimeExceeded(Integer parkTime) {
        
        return (parkTime >= 180);
    }
}
