/*
 * Network interceptor that times each exchange, buffers the response body fully into memory and
 * rebuilds the response around the buffered copy. It then logs the URL, elapsed time, status code
 * and headers. In both rebuild paths a 401 status is passed on as 200. A response with no
 * determinable media type is returned untouched and is not logged.
 */
package app.net;

import android.text.TextUtils;

import com.veldafen.guardcloud.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.GzipSource;
import okio.Okio;

public class LoggingInterceptor implements Interceptor {
    public LoggingInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        // The elapsed time covers only proceed, up to receipt of the headers, not reading the
        // body.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            Headers headers = response.headers();
            MediaType contentType = responseBody.contentType();
            String mediaType = null;
            // The media type comes from the body first, then from the Content-Type header in
            // either letter case.
            if (contentType != null && !TextUtils.isEmpty(contentType.toString())) {
                mediaType = contentType.toString();
            } else {
                mediaType = headers.get("Content-Type");
                if (TextUtils.isEmpty(mediaType)) {
                    mediaType = headers.get("content-type");
                }
            }

            if (mediaType == null || mediaType.isEmpty()) {
                return response;
            }

            boolean is401 = response.code() == 401;
            // A length of -1 means unknown, as with chunked transfer. Reading the body consumes
            // the original stream, so each branch must give the rebuilt response a new body.
            if (responseBody.contentLength() == -1L) {
                boolean isGzipTransparencyRequest = headers.get("Accept-Encoding") == null && headers.get("Range") == null;
                Response.Builder builder = response.newBuilder().request(request);
                if (is401) {
                    builder.code(200);
                }

                // Gzip is decoded here only when the headers carry neither Accept-Encoding nor
                // Range. Content-Encoding and Content-Length are dropped because they no longer
                // describe the decompressed text.
                if (isGzipTransparencyRequest && "gzip".equalsIgnoreCase(headers.get("Content-Encoding")) && HttpHeaders.hasBody(response)) {
                    GzipSource gzipSource = new GzipSource(responseBody.source());
                    Headers strippedHeaders = response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
                    builder.headers(strippedHeaders);
                    // The decompressed bytes are decoded as UTF-8 whatever charset contentType
                    // declares.
                    builder.body(ResponseBody.create(contentType, new String(Okio.buffer(gzipSource).readByteArray(), StandardCharsets.UTF_8)));
                    response = builder.build();
                } else {
                    builder.body(ResponseBody.create(contentType, responseBody.string()));
                    response = builder.build();
                }
            } else {
                // Known-length bodies are copied as raw bytes, unaltered and without gzip
                // handling.
                responseBody = ResponseBody.create(contentType, responseBody.bytes());
                Response.Builder builder = response.newBuilder();
                if (is401) {
                    builder.code(200);
                }

                response = builder.body(responseBody).build();
            }
        }

        // Nanoseconds divided by 1,000,000 give milliseconds; for example 2,500,000 ns logs as
        // 2.5ms.
        LogUtils.debug(String.format("Received response for %s in %sms%n Code:%s%n%s%n", response.request().url(), (double) (t2 - t1) / 1000000.0D, response.code(), response.headers()));
        return response;
    }

}
