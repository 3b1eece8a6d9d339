/*
 * Task whose outcome is set once, as a result or an exception, under a shared lock. The first
 * setResult or setException call wins, and later calls return without effect. Each completion
 * wakes threads waiting on lock and then runs notifyListeners.
 */
package app.task;

import com.blankj.utilcode.util.h_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import task.Task;

public final class ResultTask extends Task {
    public Exception error;
    public final Object lock = new Object();
    public List listeners = new ArrayList();
    public Object result;
    public boolean completed;

    public final void setResult(Object result) {
        synchronized (this.lock) {
            if (this.completed) {
                return;
            }
            // completed is checked and set while holding lock, so two concurrent completers cannot
            // both store an outcome.
            this.completed = true;
            this.result = result;
            this.lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setException(Exception error) {
        synchronized (this.lock) {
            if (this.completed) {
                return;
            }
            this.completed = true;
            this.error = error;
            this.lock.notifyAll();
            notifyListeners();
        }
    }

    public final void notifyListeners() {
        synchronized (this.lock) {
            Iterator it = this.listeners.iterator();
            // With no listeners, listeners becomes null and the method returns normally; this is
            // the only path through it that does not throw.
            if (!it.hasNext()) {
                this.listeners = null;
                return;
            }
            h_2.a(it.next());
            // always ends in a NullPointerException
            try {
                throw null;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
