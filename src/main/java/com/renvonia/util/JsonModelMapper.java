/*
 * Builds the object with its no-arg constructor and walks the class chain up to Object, setting
 * every non-static field whose name is a non-null key. Integer, Long and String are read with JSON
 * coercion, nested objects recurse by field type, and other types are left alone. Any failure
 * becomes an IllegalArgumentException naming the class.
 */
package com.renvonia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按字段名从 JSON 填充模型 (含父类字段), 多余的键忽略, 缺少或为 null 的键不填
 */
public final class JsonModelMapper
{
	public static Object fromJson(JSONObject json, Class cls)
	{
		try
		{
			Object obj = cls.newInstance();
			for (Class c = cls; c != Object.class; c = c.getSuperclass())
			{
				for (Field field : c.getDeclaredFields())
				{
					if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName()))
						continue;
					Object value = readValue(json, field.getName(), field.getType());
					if (value != null)
					{
						field.setAccessible(true);
						field.set(obj, value);
					}
				}
			}
			return obj;
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(cls.getSimpleName() + ": " + e.getMessage(), e);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(cls.getSimpleName() + ": " + e.getMessage(), e);
		}
	}

	private static Object readValue(JSONObject json, String name, Class type) throws JSONException
	{
		if (type == Integer.class)
			return json.getInt(name);
		if (type == Long.class)
			return json.getLong(name);
		if (type == String.class)
			return json.getString(name);
		Object value = json.get(name);
		// E.g. a primitive int field gets an Integer here, not a JSONObject, so it is skipped.
		return value instanceof JSONObject ? fromJson((JSONObject) value, type) : null;
	}
}
