/*
 * Builds Retrofit service proxies backed by a configured OkHttp client. createService sets the
 * base URL, a Gson converter from the shared GsonManager and an RxJava2 call adapter. It then
 * obtains its client from createClient, which applies configureSsl before the timeouts,
 * interceptors and IPv4-first resolver. Each call builds a new client and Retrofit instance;
 * nothing is cached between calls.
 */
package app.net;

import com.veldafen.guardcloud.utils.GsonManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import apiconfig.ApiUrls;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class ApiFactory {
    public static Object createService(Class clazz, long timeoutSeconds) throws KeyManagementException, NoSuchAlgorithmException {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient(timeoutSeconds));
        // create returns a proxy implementing clazz; clazz must be an interface of
        // Retrofit-annotated methods or create throws IllegalArgumentException.
        return builder.build().create(clazz);
    }

    public static Object createServiceSafe(Class clazz) {
        try {
            // Uses a 10-second connect, read and write timeout. Any exception from building the
            // client or the service yields null, so callers must check the result for null.
            return createService(clazz, 10);
        } catch (Exception e) {
            return null;
        }
    }
    public static OkHttpClient createClient(long timeoutSeconds) throws KeyManagementException, NoSuchAlgorithmException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder = configureSsl(builder);
        // One value sets all three timeouts. Application interceptors run in the order added, so
        // addHeaders decorates the request before ApiInterceptor sees it. LoggingInterceptor is a
        // network interceptor and runs once per network request, including retries and redirects.
        OkHttpClient result = builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(chain -> addHeaders(chain))
                .addInterceptor(new ApiInterceptor())
                .retryOnConnectionFailure(true)
                .dns(new Ipv4FirstDns()).build();

        return result;
    }
    public static OkHttpClient.Builder configureSsl(OkHttpClient.Builder builder) throws KeyManagementException, NoSuchAlgorithmException {

        // certificates are checked against the platform's trusted authorities
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory use the platform's default trust store.
            // KeyStoreException is rethrown as KeyManagementException so the method keeps its
            // declared exceptions.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // Only the first trust manager is used, and the cast throws ClassCastException if it is
        // not an X509TrustManager. The same instance is handed to sslSocketFactory below, whose
        // two-argument form takes the trust manager backing the socket factory.
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];

        SSLContext ssl = SSLContext.getInstance("SSL");
        ssl.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        HostnameVerifier verify = (hostname, session) -> verify(hostname, session);

        return builder.sslSocketFactory(ssl.getSocketFactory(), trustManager).hostnameVerifier(verify);
    }

    /**
     * Returns the verdict of the platform's default HttpsURLConnection verifier, so a certificate
     * that does not match hostname fails the connection.
     */
    public static boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a header the caller already set is sent with
        // both values.
        request = request.newBuilder()
                .addHeader("Accept-Charset", StandardCharsets.UTF_8.name())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Language", StandardCharsets.UTF_8.name())
                .build();

        return chain.proceed(request);
    }

}
