/*
 * Sets nothing on the connection and, once connected, copies the response body into its file,
 * which is overwritten and always closed.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.IUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes a reply's body to a file.
 */
final class FileResponseSource extends ResponseSource {
	static final String EXPECTED_TAG = IUtils.bytesToString(new byte[]{});
	final File file;

	FileResponseSource(File file) {
		this.file = file;
	}

	@Override
	public final void onConfigure(HttpURLConnection conn, RequestParams params, URL url) {
	}

	@Override
	public final void onConnected(HttpURLConnection conn) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				PayCrypto.copyStreamToEnd(conn.getInputStream(), out, 4096, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Errors opening the file or reading the reply leave as unchecked
			// IllegalStateException, since onConnected declares no checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
