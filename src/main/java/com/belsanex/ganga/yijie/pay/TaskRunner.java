package com.belsanex.ganga.yijie.pay;

/**
 * Makes the task for a request with the factory that takes its URL and starts it.
 */
public final class TaskRunner {
	private final RequestFactory[] factories = { new RequestFactoryImpl() };

	/** Returns null when no factory takes the URL or the task cannot be made. */
	public final Task start(RequestParams params, boolean run) {
		for (RequestFactory factory : factories) {
			if (params.url != null && factory.accepts(params.url)) {
				Task task = factory.createTask(params);
				if (run) {
					task.start();
				}
				return task;
			}
		}
		return null;
	}

	public final Task submit(RequestParams params, boolean run) {
		return start(params, run);
	}
}
