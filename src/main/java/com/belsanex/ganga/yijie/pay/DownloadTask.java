/*
 * Runs one HTTP request on its own thread and retries failed attempts. The constructor picks a
 * response sink from the request body, and start launches a WorkerRunnable that calls execute.
 * Each attempt opens a connection, lets the sink configure it, sends headers and any body, and
 * then reacts to the status code. Success hands the connection to the sink, and redirects change
 * the URL. Any other outcome counts as a failed attempt. The state is shared between threads under
 * stateLock, and the listener is told the final state once when execute ends.
 */
package com.belsanex.ganga.yijie.pay;

import android.os.Handler;

import com.belsanex.ganga.base.IUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Set;

public final class DownloadTask implements Task{

	private static final  String proxyHost = IUtils.bytesToString(new byte[]{});
	private static final  String proxyApnOne = IUtils.bytesToString(new byte[]{});
	private static final  String proxyApnTwo = IUtils.bytesToString(new byte[]{});
	
	private static final  String contentLengthHeader = IUtils.bytesToString(new byte[]{});
	private static final  String locationHeader = IUtils.bytesToString(new byte[]{});

	/**
	 * Set by start, and cleared by WorkerRunnable after execute returns.
	 */
	Thread worker;
	private RequestParams request;
	private int attempts;
	private int maxRetries;
	private int retryDelayMs;
	private int maxRedirects;
	private int redirects;
	private boolean followRedirects;
	private URL url;
	private HttpURLConnection connection;
	/**
	 * Only the Stopped state lets start spawn a worker. execute leaves the task in Finished or
	 * Error, so the task runs at most once.
	 */
	private TaskState state = TaskState.Stopped;
	private Object stateLock = new Object();
	private TaskCallbacks callbacks;
	private ConnectionConfigurer handler;
	private Integer responseCode;

	/**
	 * The body object decides the sink. A String path or a File becomes a FileResponseSource. An
	 * OutputStream gets a copier that does not close it. ByteChunk, ByteBuffer and byte[] are
	 * wrapped in a stream that the copier closes. Any other body gives a null sink, and then a
	 * successful response body is never read.
	 */
	public DownloadTask(RequestParams request) {
		try {
		this.maxRetries = 3;
		this.retryDelayMs = 1000;
		this.maxRedirects = 30;
		this.followRedirects = true;
		this.request = request;
		this.url = new URL(request.url);
		Object dest = this.request.body;
		ConnectionConfigurer handler = null;
		ResponseSource source = (dest != null) ? ((dest instanceof String) ? new FileResponseSource(new File((String) dest))
						: ((dest instanceof File) ? new FileResponseSource(((File) dest).getAbsoluteFile())
								: ((dest instanceof OutputStream) ? new ResponseCopier((OutputStream) dest, false)
										: ((dest instanceof ByteChunk) ? new ResponseCopier(new ChunkOutputStream(
												(ByteChunk) dest), true)
												: ((dest instanceof ByteBuffer) ? new ResponseCopier(
														new ByteBufferOutputStream((ByteBuffer) dest), true)
														: ((dest instanceof byte[]) ? new ResponseCopier(
																new ByteBufferOutputStream(ByteBuffer.wrap((byte[]) dest)), true)
																: null)))))) : null;
		handler = source;

		this.handler = handler;
		// These casts need the stored values to be Integer or Boolean. Any other type throws
		// ClassCastException, which is rethrown below.
		this.maxRetries = (int) request.getOrDefault(RequestParams.RETRY_COUNT, this.maxRetries);
		// When RETRY_DELAY is absent, the delay is 100 ms, not the 1000 assigned earlier.
		this.retryDelayMs = (int) request.getOrDefault(RequestParams.RETRY_DELAY, 100);
		this.maxRedirects = (int) request.getOrDefault(RequestParams.MAX_REDIRECTS, this.maxRedirects);
		this.followRedirects = (boolean) request.getOrDefault(RequestParams.FOLLOW_REDIRECTS, this.followRedirects);
		this.callbacks = new TaskCallbacks(request.listener, request.handler);
		} catch (Throwable error) {
			// Rethrows every failure unchecked, such as a MalformedURLException from a bad URL.
			throw sneakyThrow(error);
		}
	}
		
	private void setState(TaskState state) {
		synchronized (this.stateLock) {
			this.state = state;
		}
	}

	@Override
	public final void start() {
		if (this.getState() == TaskState.Stopped) {
			this.worker = new Thread(new WorkerRunnable(this));
			// The state is set before the thread starts, so the loop in execute already sees
			// Started.
			this.setState(TaskState.Started);
			this.worker.start();
		}
	}

	private void disconnect() {
		if (this.connection != null) {
			try{
				this.connection.disconnect();
			}catch(Exception | Error ignored){
			}
		}
	}

	private boolean hasBody() {
		return request.get(RequestParams.BODY) != null;
	}
	
	private static void applyHeaders(HttpURLConnection conn, RequestParams params){
		for (String key : (Set<String>) params.headers.keySet()){
			// Keys beginning with "@" are never sent as headers, and null values are skipped.
			if (!key.startsWith("@")) {
				String value = (String) params.headers.get(key);
				if (value != null) {
					conn.setRequestProperty(key, value);
				}
			}
		}
	}
	
	public final void execute() {
		boolean exit = false;
		// attempts starts at 0, so maxRetries 3 allows four tries (0 through 3). A value of -1
		// retries until success or cancel.
		while ((this.attempts <= this.maxRetries || this.maxRetries == -1) && this.getState() != TaskState.Canceled) {
			try {
				exit = false;
				if(!IUtils.checkNetwork()){
					// Having no network counts as a failed attempt, which is caught below,
					// followed by the delay and the next try.
					throw new IOException("");
				}
				
				// on certain APNs, retries go through an HTTP proxy
				String apn = IUtils.getCurrentAPN();
				Proxy proxy = null;
				if (apn != null) {
					if (apn.equals(proxyApnOne) || apn.equals(proxyApnTwo)) {
						proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
					}
				}
				// Because attempts counts from 0, the first two tries always go direct, and a
				// proxy is used from the third try on.
				if (proxy != null && this.attempts > 1) {
					this.connection = (HttpURLConnection) this.url.openConnection(proxy);
				} else {
					this.connection = (HttpURLConnection) this.url.openConnection();
				}
				
				// The read timeout defaults to 30000 ms. The connect timeout defaults to whatever
				// read timeout was chosen.
				Integer v = (Integer) this.request.getOrDefault(RequestParams.READ_TIMEOUT, 30000);
				this.connection.setReadTimeout(v);
				this.connection.setConnectTimeout((Integer) this.request.getOrDefault(RequestParams.CONNECT_TIMEOUT, v));
				
				// An explicit METHOD wins. Otherwise the method is POST when a body is present and
				// GET when it is not.
				this.connection.setRequestMethod(this.request.get(RequestParams.METHOD)!=null?(String) this.request
						.get(RequestParams.METHOD):(this.hasBody()?"POST":"GET"));
				if (this.handler != null) {
					this.connection.setDoInput(true);
					// The sink configures the connection first. Request headers are applied
					// afterward, so a header with the same key replaces the one the sink set.
					this.handler.onConfigure(this.connection, this.request, this.url);
				}				
				
				applyHeaders(this.connection, this.request);
				
				Object body = this.request.get(RequestParams.BODY);
				if (body != null) {
					this.connection.setDoOutput(true);
					// Content-Length depends on the body type. A LengthProvider that reports a
					// negative length, or a body of any unlisted type, sends no length header.
					if (body instanceof byte[]) {
						this.connection.addRequestProperty(contentLengthHeader, Integer.toString(((byte[]) body).length));
					}else if (body instanceof File) {
						File fn = (File) body;
						this.connection.addRequestProperty(contentLengthHeader,Long.toString(fn.length()));
					} else if(body instanceof ByteBuffer){
						ByteBuffer buf = (ByteBuffer)body;
						this.connection.addRequestProperty(contentLengthHeader,Integer.toString(buf.remaining()));
					} else if(body instanceof ByteChunk){
						ByteChunk chk = (ByteChunk)body;
						this.connection.addRequestProperty(contentLengthHeader,Integer.toString(chk.size()));
					} else if(body instanceof LengthProvider){
						LengthProvider pvd = (LengthProvider)body;
						long bodyLength = pvd.getLength();
						if(bodyLength >= 0){
							this.connection.addRequestProperty(contentLengthHeader, Long.toString(bodyLength));							
						}
					}
				}
		
				this.connection.connect();
				if(this.hasBody()){
					body = this.request.get(RequestParams.BODY);
					if(body != null){
						OutputStream os = this.connection.getOutputStream();
						if (body instanceof byte[]) {
							os.write((byte[]) body);
						} else {
							if (body instanceof File) {
								File fn = (File) body;
								FileInputStream fis = new FileInputStream(fn);
								try {
									PayCrypto.copyStreamLimited(fis, -1L, os, 4096, null);
								} finally {
									fis.close();
								}
							}else if(body instanceof ByteBuffer){
								ByteBuffer buf = (ByteBuffer)body;
								// Writing the ByteBuffer needs an accessible backing array. Its
								// position is not moved, so a retry sends the same bytes again.
								os.write(buf.array(), buf.arrayOffset()+buf.position(), buf.remaining());
							}else if(body instanceof ByteChunk){
								ByteChunk chk = (ByteChunk)body;
								os.write(chk.data, chk.start, chk.end - chk.start);
							}
						}
						
						os.close();
					}
				}
				
				this.responseCode = this.connection.getResponseCode();
				// A 200 or 206 response passes the connection to the sink and finishes. A 304
				// finishes without reading anything. A 301 or 302 is followed as a redirect. Every
				// other code falls through and counts as a failed attempt.
				if (this.responseCode.intValue() != HttpURLConnection.HTTP_MOVED_PERM && this.responseCode.intValue() != HttpURLConnection.HTTP_MOVED_TEMP) {
					if (this.responseCode.intValue() == HttpURLConnection.HTTP_OK || this.responseCode.intValue() == HttpURLConnection.HTTP_PARTIAL) {
						if(this.handler != null){
							this.handler.onConnected(this.connection);
						}
						this.setState(TaskState.Finished);
						exit = true;
						// The break skips the attempt increment and the retry delay.
						break;
					}
					
					if(this.responseCode.intValue() == HttpURLConnection.HTTP_NOT_MODIFIED){						
						this.setState(TaskState.Finished);
						exit = true;
						break;
					}
				} else {
					if (this.followRedirects) {
						this.redirects += 1;
						// Redirects are counted over the whole task, not per attempt. With
						// maxRedirects 30, the thirtieth redirect leaves the loop with exit false,
						// which ends in Error.
						if (this.redirects >= this.maxRedirects) {
							break;
						}
						String location = this.connection.getHeaderField(locationHeader);
						// Without a Location header, the next try uses the same URL. A followed
						// redirect still counts as one attempt.
						if (location != null) {
							URL backup = this.url;
							try {
								this.url = new URL(location);
							} catch (MalformedURLException e) {								
								// The previous URL is restored, and the exception is then caught
								// below as a failed attempt.
								this.url = backup;
								throw e;
							}
						}							
					}
				}
							
			
			} catch (Throwable error) {
				// Every failure is swallowed here, including exceptions the sink throws while
				// copying the response.
				exit = false;
			} finally {
				// The connection is dropped after every attempt, even a successful one, because
				// the sink has already consumed the body in onConnected.
				this.disconnect();
			}

			this.attempts += 1;
			try {
				// The delay also runs after the final failed attempt, just before the loop exits.
				// An interrupt only cuts the delay short.
				if (this.retryDelayMs > 0) {
					Thread.sleep(this.retryDelayMs);
				}
			} catch (InterruptedException ignored) {				
			}
		}

		// The state becomes Error only if it is still Started, so a Canceled state is left as it
		// is.
		if (!exit && this.getState() == TaskState.Started) {
			this.setState(TaskState.Error);
		}
		TaskCallbacks callbacks = this.callbacks;
		TaskState current = this.getState();
		// The final state is reported exactly once. It is posted to the Handler when one was
		// supplied, and otherwise delivered on the worker thread.
		if (callbacks.listener != null) {
			// deliver on the given handler's thread if there is one
			if (callbacks.handler != null && callbacks.handler instanceof Handler) {
				((Handler) callbacks.handler).post(new StateChangeRunnable(callbacks, this, current, null));
			} else {
				callbacks.listener.onStateChanged(current);
			}
		}
	}

	private TaskState getState() {		
		TaskState v = null;
		synchronized (this.stateLock) {
			v = this.state;
		}
		return v;
	}

	@Override
	public final void finalize() {
		// This reads state without stateLock.
		if (this.connection != null && this.state == TaskState.Started) {
			try{
				this.connection.disconnect();
			}catch(Throwable ex){
			}
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
