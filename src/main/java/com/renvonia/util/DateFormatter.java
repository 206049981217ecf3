/*
 * A new SimpleDateFormat per call shares no instance between threads; the default time zone and
 * locale apply.
 */
package com.renvonia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter
{
	// 毫秒时间 -> "yyyy-MM-dd HH:mm:ss", null 为 ""
	public static String format(Long time)
	{
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
