/*
 * Part of the API server stand-in (see ApiServer): one request's fields, from the query, a form body
 * or a multipart body, and its uploaded files, which are kept and served back under /files/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    /** This server's address as the client reached it, for the URLs of files. */
    public final String base;

    Req(HttpExchange ex) throws IOException {
        base = "http://" + ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A field, or null when the request has none. */
    public String param(String name) {
        return params.get(name);
    }

    /** A field, or "" when the request has none. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int num(String name, int def) {
        return (int) Db.num(get(name), def);
    }

    /** The URL of the file uploaded under this field name, or null when none came. */
    public String file(String name) {
        String f = files.get(name);
        return f == null ? null : url(f);
    }

    /** The absolute URL of a file this server serves under /files/. */
    public String url(String fileName) {
        return base + "/files/" + fileName;
    }

    /** The logged-in user the request names by user_id and token, or null. */
    public Map<String, Object> user() {
        return user("user_id");
    }

    /** The logged-in user the request names by this id field and token, or null. */
    public Map<String, Object> user(String idField) {
        Map<String, Object> u = Db.find("users", get(idField));
        return u != null && u.get("token").equals(get("token")) ? u : null;
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else if (bytes.length > 0) {
                files.put(name, Db.store(fileName, bytes));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
