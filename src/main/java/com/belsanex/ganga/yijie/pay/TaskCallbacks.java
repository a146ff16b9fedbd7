/*
 * Holds a task's state listener together with an untyped handler object.
 */
package com.belsanex.ganga.yijie.pay;

final class TaskCallbacks {
	final StateListener listener;
	final Object handler;

	TaskCallbacks(StateListener listener, Object handler) {
		this.listener = listener;
		this.handler = handler;
	}
}
