package com.belsanex.ganga.yijie.pay;

/**
 * Receives a task's final state. DownloadTask calls it once per run.
 */
public interface StateListener {  
    void onStateChanged(TaskState newState);
}
