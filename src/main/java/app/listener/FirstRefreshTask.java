/*
 * Runnable that re-applies the launch activity's stored response by passing it, with the task's
 * appStore, to FirstActivity.handleResponse.
 */
package app.listener;

import net.meldenor.aos.a9.FirstActivity;

public class FirstRefreshTask implements Runnable {

    public final FirstActivity.LaunchTask task;

    public FirstRefreshTask(FirstActivity.LaunchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FirstActivity.handleResponse(task.activity, task.activity.response, task.appStore);
    }
}
