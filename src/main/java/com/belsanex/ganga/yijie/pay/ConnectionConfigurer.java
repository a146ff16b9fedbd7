/*
 * Supplies the two hooks a request uses: one before connecting, and one after a 200 or 206
 * response.
 */
package com.belsanex.ganga.yijie.pay;

import java.net.HttpURLConnection;
import java.net.URL;

public interface ConnectionConfigurer {
	
	void onConfigure(HttpURLConnection conn,  RequestParams params, URL url);
	void onConnected(HttpURLConnection conn);

}
