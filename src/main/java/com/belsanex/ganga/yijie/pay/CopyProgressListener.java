/*
 * Adds each progress report's byte count to its ResponseCopier's bytesCopied total.
 */
package com.belsanex.ganga.yijie.pay;

final class CopyProgressListener implements ProgressListener{

    
	private ResponseCopier owner;
	
	CopyProgressListener(ResponseCopier owner){
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(long bytesRead) {
		owner.bytesCopied += bytesRead;
	}
}
