package retrofit2;

/**
 * Receives an enqueued Call's outcome: either a response or a failure.
 */
public interface Callback {
    void onResponse(Call call, Response response);

    void onFailure(Call call, Throwable t);
}
