/*
 * Runs one payment request while a modal waiting dialog is shown. The items are encoded, encrypted
 * with IUtils.SYNCHROKEY and posted to the server URL through a TaskRunner, and the response lands
 * in buffer. When the task ends, onStateChanged dismisses the dialog, decrypts the buffer and
 * reports to the callback. It passes either the raw decrypted bytes or the payload of the item
 * under the return tag. start has to run before any state callback, because that callback uses the
 * dialog, callback and tag that start sets.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;
import android.util.Log;

import com.belsanex.ganga.base.IUtils;

import java.util.ArrayList;

public final class PaymentSession implements StateListener{

	
	private TaskRunner taskRunner = new TaskRunner();
	private Context context;
	private ResultCallback callback;
	private int code;
	private boolean binary = false;
	private ByteChunk buffer = new ByteChunk();
	private WaitingDialog dialog;
	
	public PaymentSession() {
	}

	/**
	 * Any exception, or a null task from submit, dismisses the dialog and reports failure right
	 * away through the callback that was passed in.
	 */
	public final void start(Context context, boolean binary, ArrayList<ParamItem> items, int returnTag, ResultCallback callback) {
		this.binary = binary;
		try {	
			this.context = context;
			// Any earlier dialog is cancelled first, so only one waiting dialog is shown.
			if(this.dialog != null){
				this.dialog.cancel();
			}
			this.dialog = new WaitingDialog(this.context, PayCrypto.getStringResource(this.context, "sf_yijie_user_waiting"));
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setCancelable(false);
			this.dialog.show();
			
			this.callback = callback;
			this.code = returnTag;

			ParamEncoder encoder = new ParamEncoder(false);
			for (ParamItem item : items) {
				encoder.addItem(item);
			}

			byte[] data = IUtils.encrypt(encoder.toBytes(), IUtils.SYNCHROKEY);
			// The session is its own listener, and the main handler is passed through. When that
			// handler is an android Handler, DownloadTask posts the final state to it.
			RequestParams requestParams = new RequestParams(new String(IUtils.REQUEST_SERVER_URL), this.buffer, this,IUtils.getMainHandler());
			requestParams.put(RequestParams.BODY, data);
			Task downloadTask = this.taskRunner.submit(requestParams, true);
			if (downloadTask != null) {
				// On success, the dialog stays open until onStateChanged reports the outcome.
				return;
			}else{
				Log.e("ganga","downloadTask:null");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("ganga",""+ex.toString());
		}		

		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		callback.onResponse(false, null, "");
	}

	
	@Override
	public final void onStateChanged(TaskState status) {
		Log.e("ganga","status:"+status);
		// Started is ignored. Any other state dismisses the dialog and produces exactly one
		// callback.
		if (status != TaskState.Started) {
			this.dialog.dismiss();
			if (status == TaskState.Canceled || status == TaskState.Error || status == TaskState.Stopped) {
				this.callback.onResponse(false, null, "networkerror");
			} else if (status == TaskState.Finished) {
				try {
					byte[] data = this.buffer.toBytes();
					data = IUtils.decrypt(data, IUtils.SYNCHROKEY);
					// In binary mode, the whole decrypted body is returned without parsing.
					if(this.binary){
						TaskResult result = new TaskResult(data);						
						this.callback.onResponse(true, result, "");
						return;
					}
					
					ResponseParser parser = new ResponseParser(false);
					ParseContext itemParser = new ParseContext(this.code);
					// The parser is prepared for the return tag. A result is returned only if that
					// item is present and has data. Otherwise, or if anything throws, the session
					// reports failure with an empty message.
					parser.prepare(this.code, itemParser);
					ParsedMessage message = parser.parse(data);
					if(message != null){
						ResponseItem item = (ResponseItem)message.get(this.code);
						if (item != null && item.data != null) {
							TaskResult result = new TaskResult(item.data.toBytes());
							this.callback.onResponse(true, result, "");
							return;
						}	
					}
									
				} catch (Throwable ex) {
					Log.e("",ex.toString());
				}

				callback.onResponse(false, null, "");
			}

		}
	}

}
