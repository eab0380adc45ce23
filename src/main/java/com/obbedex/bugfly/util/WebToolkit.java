package com.obbedex.bugfly.util;

import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class WebToolkit {
    /** status is the HTTP status, or -1 when no answer came; data is the decoded Response, if any. */
    public static class WebResponse {
        public int status = -1;
        public Response data;
    }

    /**
     * POSTs body with the headers (null values left out, line breaks taken out of values). The
     * answer is an Envelope whose detail "detail" is a Response packet. A failure to connect or
     * decode never throws: it shows in status and data.
     */
    public static WebResponse post(String url, byte[] body, Map<String, String> headers) {
        WebResponse response = new WebResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue().replaceAll("[\r\n]", ""));
                }
            }
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            response.status = connection.getResponseCode();
            if (response.status != HttpURLConnection.HTTP_OK) return response;
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                answer = out.toByteArray();
            }
            if (answer.length > 4) {
                Envelope envelope = new Envelope();
                envelope.fromPacket(answer);
                EnvelopeDetail detail = new EnvelopeDetail();
                detail.from(envelope.sBuffer);
                if (detail.paper != null && detail.paper.get("detail") != null) {
                    Response data = new Response();
                    data.fromPacket(detail.paper.get("detail"));
                    response.data = data;
                }
            }
        } catch (Throwable e) {
            Logger.inner(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
