// A small stand-in for ksoap2-android's HttpTransportSE, written from the app's callers: POSTs a
// SOAP 1.1 envelope with HttpURLConnection and hands the reply to the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    /** When true, call() keeps the request and the whole reply text in the dumps. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        // Here 0 keeps the connection's own timeouts, where ksoap2 defaults to 20 seconds.
        this(url, 0);
    }

    /** timeout in milliseconds, for connecting and for reading; 0 keeps the defaults. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Text written before the envelope, e.g. an XML declaration. */
    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * Sends the envelope and parses the reply into it. An HTTP 500 reply (a SOAP fault) or any
     * other non-2xx status throws IOException, after responseDump has taken the reply.
     */
    public void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        String request = xmlVersionTag + envelope.toXml();
        if (debug) {
            requestDump = request;
            responseDump = null;
        }
        byte[] body = request.getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = in == null ? "" : read(in, charset(connection.getContentType()));
            if (debug) {
                responseDump = reply;
            }
            // ksoap2 parses a 500 reply into the envelope as a fault. Here the fault text is only
            // kept, in responseDump, when debug is set.
            if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("SOAP fault (HTTP 500) from " + url);
            }
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            envelope.parse(reply);
        } finally {
            connection.disconnect();
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}
