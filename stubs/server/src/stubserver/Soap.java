// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads SOAP 1.1 requests and writes the replies in the compact shapes the app parses. */
public class Soap {

    static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
    static final String TAIL = "</soap:Body></soap:Envelope>";

    /** A request the service refuses; answered with a SOAP fault. */
    public static class Fault extends RuntimeException {
        public Fault(String message) {
            super(message);
        }
    }

    /** The method (the Body's first element) and its parameters (child elements by local name). */
    public static class Request {
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String method) {
            this.method = method;
        }

        static Request parse(String envelope) throws Exception {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)));
            Element call = firstElement(document.getDocumentElement()
                    .getElementsByTagNameNS("*", "Body").item(0));
            if (call == null) {
                throw new Fault("Empty SOAP body");
            }
            Request request = new Request(call.getLocalName().trim());
            for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    request.params.put(child.getLocalName(), child.getTextContent());
                }
            }
            return request;
        }

        private static Element firstElement(Node parent) {
            for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    return (Element) child;
                }
            }
            return null;
        }

        /** A parameter the app sent; a missing one is a fault, as on the real service. */
        public String get(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new Fault(method + ": missing parameter " + name);
            }
            return value.trim();
        }
    }

    /** A single text value inside the METHODResult element (also how JSON text is sent). */
    public static String text(String method, String value) {
        return HEAD + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + escape(value) + "</" + method + "Result></" + method + "Response>" + TAIL;
    }

    /** DataSet rows as raw Table elements inside NewDataSet inside the METHODResult element. */
    public static String table(String method, List<Map<String, String>> rows) {
        StringBuilder xml = new StringBuilder(HEAD).append('<').append(method)
                .append("Response xmlns=\"http://tempuri.org/\"><").append(method).append("Result><NewDataSet>");
        for (Map<String, String> row : rows) {
            xml.append("<Table>");
            for (Map.Entry<String, String> cell : row.entrySet()) {
                xml.append('<').append(cell.getKey()).append('>').append(escape(cell.getValue()))
                        .append("</").append(cell.getKey()).append('>');
            }
            xml.append("</Table>");
        }
        return xml.append("</NewDataSet></").append(method).append("Result></").append(method)
                .append("Response>").append(TAIL).toString();
    }

    static String fault(String message) {
        return HEAD + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>" + TAIL;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A JSON string literal. */
    public static String json(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    /** Rows as a JSON array of objects, every value a string. */
    public static String jsonArray(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(jsonObject(row));
        }
        return out.append(']').toString();
    }

    public static String jsonObject(Map<String, String> row) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(json(cell.getKey())).append(':').append(json(cell.getValue()));
        }
        return out.append('}').toString();
    }
}
