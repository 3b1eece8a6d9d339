/*
 * Lets service methods return CompletableFuture: get inspects the declared return type and picks
 * BodyCallAdapter for CompletableFuture<Foo>, ResponseCallAdapter for
 * CompletableFuture<Response<Foo>>, or null for other types. Each adapt wraps the Call in a
 * CompletableFutureCall, enqueues it with a callback that completes that same future, and returns
 * the future at once. Cancelling the future with interruption allowed also cancels the underlying
 * Call.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

    public static final class BodyCallAdapter implements CallAdapter {
        public final Type responseType;

        public BodyCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public CompletableFuture<?> adapt(Call call) {
            CompletableFuture future = new CompletableFutureCall(call);
            // The request is enqueued before the future is returned, so it is already in flight
            // when the caller receives the future.
            call.enqueue(new BodyCallback(future));
            return future;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        public class BodyCallback implements Callback {
            public final CompletableFuture future;

            public BodyCallback(CompletableFuture future) {
                this.future = future;
            }

            public void onFailure(Call call, Throwable t) {
                future.completeExceptionally(t);
            }

            public void onResponse(Call call, Response response) {
                // Only a successful response completes normally, with its body; any other response
                // fails the future with an HttpException built from that response.
                if (response.isSuccessful()) {
                    future.complete(response.body());
                } else {
                    future.completeExceptionally(new HttpException(response));
                }
            }
        }
    }

    public static final class CompletableFutureCall extends CompletableFuture {
        public final Call call;
        public CompletableFutureCall(Call call) {
            this.call = call;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // With cancel(false) only the future is marked cancelled while the HTTP call keeps
            // running; when its callback later calls complete or completeExceptionally, the
            // already-done future ignores it.
            if (mayInterruptIfRunning) {
                call.cancel();
            }
            return super.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public CallAdapter get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Any raw type other than CompletableFuture gets null, so this factory declines it.
        if (getRawType(returnType) != CompletableFuture.class) {
            return null;
        } else if (!(returnType instanceof ParameterizedType)) {
            // A raw CompletableFuture has no type argument from which to learn the body type, so
            // the method fails at once instead of adapting.
            throw new IllegalStateException("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        } else {
            // Taking the upper bound lets CompletableFuture<? extends Foo> resolve to Foo.
            Type innerType = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (getRawType(innerType) != Response.class) {
                return new BodyCallAdapter(innerType);
            } else if (!(innerType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            } else {
                Type responseType = getParameterUpperBound(0, (ParameterizedType) innerType);
                return new ResponseCallAdapter(responseType);
            }
        }
    }

    public static final class ResponseCallAdapter implements CallAdapter {
        public final Type responseType;

        public ResponseCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public CompletableFuture<?> adapt(Call call) {
            CompletableFuture future = new CompletableFutureCall(call);
            call.enqueue(new ResponseCallAdapter.ResponseCallback(future));
            return future;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        public class ResponseCallback implements Callback {
            public final CompletableFuture future;

            public ResponseCallback(CompletableFuture future) {
                this.future = future;
            }

            public void onFailure(Call call, Throwable t) {
                future.completeExceptionally(t);
            }

            public void onResponse(Call call, Response response) {
                // Every response, successful or not, completes the future normally; only transport
                // failures reach onFailure, so callers must check the status on the Response
                // themselves.
                future.complete(response);
            }
        }
    }
}
