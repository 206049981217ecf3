/*
 * Exactly one of the two methods runs for each call that is not cancelled.
 */
package com.renvonia.http;

import org.json.JSONObject;

/**
 * HttpRequester 的结果, 在主线程回调
 */
public abstract class JsonResponseCallback
{
	protected abstract void onSuccess(JSONObject json);

	protected abstract void onFailure(Throwable error);
}
