package com.renvonia.util;

import org.apache.commons.lang.StringUtils;

public final class StringUtils2
{
	public static String join(String[] items, String separator)
	{
		return StringUtils.join(items, separator);
	}
}
