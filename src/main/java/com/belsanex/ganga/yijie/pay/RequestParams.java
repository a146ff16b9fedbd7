package com.belsanex.ganga.yijie.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: its URL, where the reply goes, who hears of its state, and a map of headers
 * and options; option keys start with "@" and are never sent as headers.
 */
public final class RequestParams {
	public static final String BODY = "@body";
	public static final String TYPE_BYTES = BODY;
	public static final String METHOD = "@method";
	public static final String OPTIONS = "@options";
	public static final String RETRY_COUNT = "@retryCount";
	public static final String RETRY_DELAY = "@retryDelay";
	public static final String MAX_REDIRECTS = "@maxRedirects";
	public static final String FOLLOW_REDIRECTS = "@followRedirects";
	public static final String READ_TIMEOUT = "@readTimeout";
	public static final String CONNECT_TIMEOUT = "@connectTimeout";

	public final String url;
	public final Object body;
	public final StateListener listener;
	public final Object handler;
	public final Map<String, Object> headers = new HashMap<String, Object>();

	public RequestParams(String url, Object body, StateListener listener, Object handler) {
		this.url = url;
		this.body = body;
		this.listener = listener;
		this.handler = handler;
	}

	public final void put(String key, Object value) {
		headers.put(key, value);
	}

	public final void setData(String key, Object value) {
		put(key, value);
	}

	public final Object get(String key) {
		return headers.get(key);
	}

	public final Object getOrDefault(String key, Object fallback) {
		Object v = headers.get(key);
		return v == null ? fallback : v;
	}
}
