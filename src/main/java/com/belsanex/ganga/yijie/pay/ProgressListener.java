/*
 * Callback that receives the byte count of each read while a stream is read or copied.
 */
package com.belsanex.ganga.yijie.pay;

public interface ProgressListener {
	void onProgress(long bytesRead);
}
