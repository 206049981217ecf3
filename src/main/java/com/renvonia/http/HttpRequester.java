/*
 * Runs each request on its own Call thread with one shared HttpClient, then hands the JSON or the
 * error to the callback on the main thread. Every call is listed in pending under its Context from
 * the moment it is made until its result is delivered. cancelRequests removes that list, so
 * deliver finds the call gone and drops the result.
 */
package com.renvonia.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 异步 HTTP 请求: 工作线程执行, 共用一个客户端 (同一会话 cookie), 结果 JSON 在主线程回调.
 * 请求按 Context 记录, cancelRequests 中止该 Context 的请求并丢弃其回调.
 */
public final class HttpRequester
{
	/**
	 * Created on first use and shared by all calls; the thread-safe connection manager lets
	 * several Call threads use it at once.
	 */
	private static DefaultHttpClient client;
	/**
	 * Guarded by its own monitor; a Context key is removed when its last call is delivered.
	 */
	private static final HashMap<Context, List<Call>> pending = new HashMap<Context, List<Call>>();

	public static void request(Context context, String url, HttpEntity entity, JsonResponseCallback callback)
	{
		// GET without an entity, POST with one.
		execute(context, url, entity, entity != null, callback);
	}

	public static void post(Context context, String url, HttpEntity entity, JsonResponseCallback callback)
	{
		execute(context, url, entity, true, callback);
	}

	public static void cancelRequests(Context context)
	{
		List<Call> calls;
		// The list is taken out under the lock and aborted outside it; an abort makes the worker
		// fail, and that result is then dropped.
		synchronized (pending)
		{
			calls = pending.remove(context);
		}
		if (calls != null)
		{
			for (Call call : calls)
			{
				if (call.request != null)
					call.request.abort();
			}
		}
	}

	private static synchronized DefaultHttpClient getClient()
	{
		if (client == null)
		{
			HttpParams params = new BasicHttpParams();
			// 20 s to connect and 30 s between reads; only the http scheme on port 80 is
			// registered.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		}
		return client;
	}

	private static void execute(Context context, String url, HttpEntity entity, boolean isPost, JsonResponseCallback callback)
	{
		Call call = new Call(context, callback);
		// Registered before the request is built, so that even a bad URL reaches the callback
		// through deliver on the main thread.
		synchronized (pending)
		{
			List<Call> calls = pending.get(context);
			if (calls == null)
			{
				calls = new ArrayList<Call>();
				pending.put(context, calls);
			}
			calls.add(call);
		}
		try
		{
			if (isPost)
			{
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(entity);
				call.request = httpPost;
			}
			else
			{
				call.request = new HttpGet(url);
			}
			// E.g. a relative URL parses but has no host; HttpGet and HttpPost throw
			// IllegalArgumentException themselves on text that does not parse.
			if (call.request.getURI().getHost() == null)
				throw new IllegalArgumentException("No host in " + url);
		}
		catch (IllegalArgumentException e)
		{
			// 地址格式错误
			call.error = e;
			call.deliver();
			return;
		}
		call.start();
	}

	private static final class Call extends Thread
	{
		final Context context;
		final JsonResponseCallback callback;
		HttpUriRequest request;
		JSONObject json;
		Throwable error;

		Call(Context context, JsonResponseCallback callback)
		{
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			try
			{
				// 代理设置在每次请求时读取
				String proxyHost = System.getProperty("http.proxyHost");
				// The proxy port defaults to 80 when http.proxyPort is unset.
				if (proxyHost != null && proxyHost.length() > 0)
					request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
							new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
				HttpResponse response = getClient().execute(request);
				// The body is consumed before the status check; any status of 300 or more becomes
				// an HttpResponseException, and an empty body fails in the JSONObject constructor.
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				int code = response.getStatusLine().getStatusCode();
				if (code >= 300)
					throw new HttpResponseException(code, response.getStatusLine().getReasonPhrase());
				json = new JSONObject(body);
			}
			catch (Exception e)
			{
				request.abort();
				error = e;
			}
			deliver();
		}

		// 在主线程回调; 已取消的请求不回调
		void deliver()
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					synchronized (pending)
					{
						List<Call> calls = pending.get(context);
						// A call no longer listed was cancelled or already delivered, and gets no
						// callback.
						if (calls == null || !calls.remove(Call.this))
							return;
						if (calls.isEmpty())
							pending.remove(context);
					}
					if (error != null)
						callback.onFailure(error);
					else
						callback.onSuccess(json);
				}
			});
		}
	}
}
