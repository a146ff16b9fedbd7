/*
 * The states a task's listener can be told of.
 */
package com.belsanex.ganga.yijie.pay;

public enum TaskState {
	Started, Stopped, Canceled, Error, Finished
}
