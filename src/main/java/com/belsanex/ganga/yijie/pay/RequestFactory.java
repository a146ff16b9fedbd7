package com.belsanex.ganga.yijie.pay;

/**
 * Chooses how a URL is fetched: accepts tests the URL, and createTask builds the task for it.
 */
public interface RequestFactory {
	 Task createTask(RequestParams params);

	 boolean accepts(String url);

}
