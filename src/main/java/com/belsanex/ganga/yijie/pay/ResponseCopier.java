package com.belsanex.ganga.yijie.pay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Copies a successful response body into an OutputStream and decodes it according to
 * Content-Encoding. Decoding can be switched off through the options in RequestParams. The output
 * is closed afterward only when closeOutput is set.
 */
public final class ResponseCopier extends ResponseSource {

	private OutputStream output;
	private boolean closeOutput;
	private boolean decompress;
	long bytesCopied;

	public ResponseCopier(OutputStream dest, boolean closeStream) {
		output = dest;
		closeOutput = closeStream;
	}

	@Override
	public final void onConfigure(HttpURLConnection connection,
			RequestParams params, URL url) {
		// Both flags read the same OPTIONS key. When OPTIONS is absent, decompress is true and
		// closeOutput keeps its constructor value. When it is present, both flags take its value,
		// which must be a Boolean.
		decompress = (Boolean) params.getOrDefault(
				RequestParams.OPTIONS, true);
		closeOutput = (Boolean) params.getOrDefault(
				RequestParams.OPTIONS, closeOutput);
	}

	@Override
	public final void onConnected(HttpURLConnection connection) {
		try {
		String encoding;
		long length;
		InputStream input = null;
		InputStream rawStream = null;
			try {
			// This do-while(false) serves as a block that can be left early with break.
			do{
				encoding = connection.getContentEncoding();
				length = connection.getContentLength();
				rawStream = connection.getInputStream();
				// A stream that already decodes, either GZIP or the named decoder class, is used
				// as it is.
				if ((rawStream instanceof GZIPInputStream) || rawStream.getClass().getName().equals(decoderClassName)) {
					input = rawStream;
					break;
				}
				// With no encoding, or with decompression off, input stays null and the raw bytes
				// are copied.
				if (encoding == null || !decompress) {
					break;
				}
				encoding = encoding.trim().toLowerCase(Locale.ENGLISH);
				// gzip is wrapped in a GZIPInputStream, and the custom encoding is wrapped through
				// a reflected constructor. The identity encoding, or a failure to build the
				// decoder, throws IOException. Any other encoding is copied raw.
				if (encoding.equals(gzipEncoding)) {
					input = new GZIPInputStream(rawStream);
				} else if (encoding.equals(customEncoding)) {
					try {
						Class<?> decoderClass = Class.forName(decoderClassName);
						Constructor<?> ctor = decoderClass.getConstructor(InputStream.class);
						input = (InputStream) ctor.newInstance(rawStream);
					}catch(Exception ex){
						throw new IOException("");
					}
				}else if (encoding.equals(identityEncoding)) {
					throw new  IOException("");
				}
			}while(false);
				
				// When a decoder is used, or the length is unknown (-1), the copy reads to end of
				// stream, because the declared length counts encoded bytes. For a plain body of
				// 1000 bytes, exactly 1000 bytes are copied.
				if (length < 0 || input != null) {
					if(input == null){
						input = rawStream;
					}
					PayCrypto.copyStreamToEnd(input, this.output, 4096,
							new CopyProgressListener(this));
				} else {
					PayCrypto.copyStreamLimited(rawStream, length, this.output,
							4096, new CopyProgressListener(this));
				}
			}finally {
				// If input stayed null, the raw stream is not closed here. DownloadTask's
				// disconnect ends it.
				if (closeOutput && this.output != null) {
					try {
						this.output.close();
					} catch (Exception ignored) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Throwable error) {
			// Rethrowing lets DownloadTask count the attempt as failed and retry it.
			throw sneakyThrow(error);
		}

	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
