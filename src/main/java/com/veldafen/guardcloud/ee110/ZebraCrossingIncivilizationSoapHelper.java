/*
 * Sends XML requests to the zebra-crossing service over HTTP and returns each XML answer as text.
 * Every public operation delegates to call, which posts the body to base URL + "zebracrossing/" +
 * the operation name and decodes the reply. The calls block, and network or HTTP errors reach the
 * caller as IOException.
 */
package com.veldafen.guardcloud.ee110;

import com.veldafen.guardcloud.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Calls the zebra-crossing service: each operation posts its XML request and returns the XML
 * answer (root/head/body) as text. The calls block, so the screens run them off the main thread.
 */
public class ZebraCrossingIncivilizationSoapHelper {

    /**
     * Default charset: it encodes every request body and decodes any answer whose Content-Type
     * names no charset.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private static ZebraCrossingIncivilizationSoapHelper instance;

    /**
     * A lazy singleton, synchronized so that concurrent first calls from worker threads create
     * only one instance.
     */
    public static synchronized ZebraCrossingIncivilizationSoapHelper getInstance() {
        if (instance == null) {
            instance = new ZebraCrossingIncivilizationSoapHelper();
        }
        return instance;
    }

    public String verifyZebraCrossingPrivilege(String idCardNumber) throws IOException {
        return call("verifyPrivilege", ZebraCrossingIncivilizationCollectXMLUtils.createVerifyZebraCrossingPrivilegeXml(idCardNumber));
    }

    public String isInZebraCrossingBlackList(String idCardNumber) throws IOException {
        // Uses the same request XML as the privilege query, built from the ID number, and differs
        // only in the operation it posts to.
        return call("isInBlackList", ZebraCrossingIncivilizationCollectXMLUtils.createVerifyZebraCrossingPrivilegeXml(idCardNumber));
    }

    public String queryCollectList(String xml) throws IOException {
        return call("queryCollectList", xml);
    }

    public String uploadZebraIncivilizationCollect(String xml) throws IOException {
        return call("uploadCollect", xml);
    }

    public String addNewZebraCrossing(String xml) throws IOException {
        return call("addZebraCrossing", xml);
    }

    private String call(String operation, String xml) throws IOException {
        // The system property "guardcloud.base.url" overrides BuildConfig.BASE_URL. The base must
        // end with a slash, because the path is appended directly.
        String base = System.getProperty("guardcloud.base.url", BuildConfig.BASE_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "zebracrossing/" + operation).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=GBK");
        try {
            OutputStream out = connection.getOutputStream();
            // A null xml posts an empty body; otherwise the text is encoded as GBK to match the
            // declared Content-Type.
            out.write(xml == null ? new byte[0] : xml.getBytes(GBK));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the answer in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            String type = connection.getContentType();
            // Searches a lowercased copy for "charset=" but takes the name from the original
            // string: "text/xml; charset=UTF-8" gives at = 10 and the name "UTF-8"; with no
            // charset in the header, GBK is used.
            int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
            return new String(body.toByteArray(), at < 0 ? GBK : Charset.forName(type.substring(at + 8).trim()));
        } finally {
            // Runs on success and on failure alike; an HTTP error status makes getInputStream
            // throw, and that IOException passes through to the caller after the disconnect.
            connection.disconnect();
        }
    }
}
