package com.belsanex.ganga.yijie.pay;

final class ProgressListenerB implements ProgressListener{

	
	private ResponseCopier owner;
	
	ProgressListenerB(ResponseCopier owner){
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(long v) {
		ResponseCopier rs = this.owner;	
		rs.bytesCopied += v;		
	}
}
