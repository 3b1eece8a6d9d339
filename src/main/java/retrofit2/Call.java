/*
 * Represents a request that runs synchronously through execute or asynchronously through enqueue,
 * and that can be cancelled or cloned.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.Request;

public interface Call extends Cloneable {
    Call clone();

    void cancel();

    void enqueue(Callback responseCallback);

    Response execute() throws IOException;

    boolean isCanceled();

    Request request();
}
