package com.belsanex.ganga.yijie.pay;

/**
 * Runs a DownloadTask's execute on the worker thread and swallows any exception it throws.
 */
final class WorkerRunnable implements Runnable {

	private DownloadTask task;
	
	WorkerRunnable(DownloadTask task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		try {
			this.task.execute();
		} catch (Exception | Error ignored) {
		}
		// This runs after execute returns, whether or not it threw, so a worker that has finished
		// no longer stays referenced.
		this.task.worker = null;
	}

}
