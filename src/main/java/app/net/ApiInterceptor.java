package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs after the header interceptor and hands the request on as it is.
 */
public class ApiInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the request on unchanged, so its place in the chain changes nothing.
        return chain.proceed(chain.request());
    }
}
