package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.IUtils;

/**
 * Accepts URLs that start with either of two fixed prefixes and handles each with a new
 * DownloadTask.
 */
public final class RequestFactoryImpl implements RequestFactory {

	private static  String prefixA = IUtils.bytesToString(new byte[]{});
	private static  String prefixB = IUtils.bytesToString(new byte[]{});
	
	
	@Override
	public final boolean accepts(String url) {
		// A null url throws NullPointerException here.
		return url.startsWith(prefixA) || url.startsWith(prefixB);
	}

	@Override
	public final Task createTask(RequestParams params) {		
		return new DownloadTask(params);
	}
}
