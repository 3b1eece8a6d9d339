/*
 * Checks the network layer on the JVM. A Retrofit service built by ApiFactory calls a route on a
 * BackendServer and parses the JSON it returns. ErrorMapper turns common exceptions into readable
 * ones, and RequestBodyFactory writes UTF-8 JSON bodies. LoggingInterceptor, added as a network
 * interceptor, must leave a gzip answer readable. Each test builds its own server or body.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.http.GET;
import retrofit2.http.Query;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
// LogUtils loads its native xlog libraries when first used: instrumenting it makes System.loadLibrary a no-op
@Config(instrumentedPackages = "com.veldafen.guardcloud.utils")
public class ApiFactoryTest {

    /**
     * The relative path is joined to ApiFactory's base URL, and the test passes only if that URL
     * reaches the route registered below as /libs/echo.
     */
    interface EchoApi {
        @GET("libs/echo")
        Observable<Map<String, Object>> echo(@Query("name") String name);
    }

    @Test
    public void serviceCallsTheStandInWithJsonHeadersAndParsesTheAnswer() {
        AtomicReference<BackendServer.Request> seen = new AtomicReference<>();
        BackendServer.start().route("GET", "/libs/echo", request -> {
            seen.set(request);
            return Collections.singletonMap("name", request.param("name"));
        });
        EchoApi api = (EchoApi) ApiFactory.createServiceSafe(EchoApi.class);

        // blockingFirst waits for the Observable, so the handler has run and seen is set before
        // the assertions read it.
        Map<String, Object> answer = api.echo("张三").blockingFirst();

        assertEquals("张三", answer.get("name"));
        assertEquals("application/json", seen.get().headers.get("accept"));
        assertEquals("UTF-8", seen.get().headers.get("accept-charset"));
    }

    @Test
    public void errorMapperNamesKnownFailuresAndKeepsOthers() {
        assertEquals("JSON解析错误", ErrorMapper.toReadableError(new JSONException("x")).getMessage());
        assertEquals("JSON解析错误", ErrorMapper.toReadableError(new JsonParseException("x")).getMessage());
        assertEquals("连接失败", ErrorMapper.toReadableError(new ConnectException()).getMessage());
        // A timeout is wrapped, and the readable error keeps the original as its cause. An
        // exception that is not mapped comes back as the very same instance.
        Throwable timeout = new SocketTimeoutException();
        assertSame(timeout, ErrorMapper.toReadableError(timeout).getCause());
        assertEquals("连接超时", ErrorMapper.toReadableError(timeout).getMessage());
        IllegalStateException other = new IllegalStateException("other");
        assertSame(other, ErrorMapper.toReadableError(other));
    }

    @Test
    public void jsonBodyIsUtf8JsonOfTheObject() throws Exception {
        RequestBody body = RequestBodyFactory.toJsonBody(Collections.singletonMap("account", "a<b"));
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        // The < is written as it is, so the serializer here does not HTML-escape it the way a
        // default Gson does.
        assertEquals("{\"account\":\"a<b\"}", buffer.readUtf8());
        assertTrue(body.contentType().toString().startsWith("application/json"));
        assertEquals("UTF-8", body.contentType().charset().name());
    }

    @Test
    public void gzipAnswerWithAKnownLengthReachesTheCallerIntact() throws Exception {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write("{\"name\":\"张三\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 takes any free loopback port, and the real port is read back from getAddress to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // Passing the compressed size sends a Content-Length header instead of chunked
            // encoding, which is the known-length case the test is about.
            exchange.sendResponseHeaders(200, gzip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(gzip.toByteArray());
            }
        });
        server.start();
        try {
            // A network interceptor runs before OkHttp's own transparent gzip handling unpacks the
            // answer, so it sees the compressed bytes. The assertion fails if reading the body for
            // logging uses it up or corrupts it.
            OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new LoggingInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            assertEquals("{\"name\":\"张三\"}", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
        } finally {
            // stop(0) shuts the server down at once, and the finally block runs it even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
