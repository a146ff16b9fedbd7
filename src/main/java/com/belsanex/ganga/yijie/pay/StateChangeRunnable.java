package com.belsanex.ganga.yijie.pay;

/**
 * Tells the task's listener its final state on the handler's thread.
 */
final class StateChangeRunnable implements Runnable {
	private final TaskCallbacks callbacks;
	private final TaskState state;

	StateChangeRunnable(TaskCallbacks callbacks, Task task, TaskState state, Object extra) {
		this.callbacks = callbacks;
		this.state = state;
	}

	@Override
	public final void run() {
		callbacks.listener.onStateChanged(state);
	}
}
