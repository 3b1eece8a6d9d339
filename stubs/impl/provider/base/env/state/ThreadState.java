/*
 * Stand-in for the vendor's task-thread check: the task's thread was interrupted.
 */
package impl.provider.base.env.state;

public class ThreadState {
    public static boolean isBlocked() {
        return Thread.currentThread().isInterrupted();
    }
}
