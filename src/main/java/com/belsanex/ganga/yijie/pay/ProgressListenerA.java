package com.belsanex.ganga.yijie.pay;

final class ProgressListenerA implements ProgressListener{

    
	private ResponseCopier owner;
	
	ProgressListenerA(ResponseCopier owner){
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(long progress) {
		 ResponseCopier rs = this.owner;	
		 rs.bytesCopied += progress;	
	}
}
