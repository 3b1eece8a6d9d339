package impl.provider.base.env.state;

// Stand-in for the vendor's task-thread check: the task's thread was interrupted.

public class ThreadState {
    public static boolean isBlocked() {
        return Thread.currentThread().isInterrupted();
    }
}
