/*
 * Runs a Callable on a given Executor and exposes its outcome through a Task from TaskCompleter,
 * returned at once without waiting.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import task.Task;
import task.TaskCompleter;

public final class TaskLauncher {
    public final Task launch(Executor executor, final Callable callable) {
        final TaskCompleter completer = new TaskCompleter();
        try {
             executor.execute(new Runnable() {
                 @Override
                 public final void run() {
                     try {
                         // Either the returned value or the thrown exception completes the task,
                         // on the executor's thread.
                         completer.setResult(callable.call());
                     } catch (Exception e) {
                         completer.setException(e);
                     }
                 }
                 });
        } catch (Exception e) {
            // If execute itself throws, as on a rejected submission, the failure is delivered
            // through the same task instead of reaching the caller.
            completer.setException(e);
        }
        return completer.getTask();
    }
}
