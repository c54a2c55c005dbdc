/*
 * Drives the test API server (ApiServer) over HTTP to make users and works, and records a new user
 * in the app's stored UserInfo and chat login. call and upload post to index.php with the route as
 * r=default/<route> and turn the JSON reply into a Map through reply; newUser, newWork and loginAs
 * build on them. serverError reaches into ApiServer's private routes map to drop a route until the
 * returned Runnable restores it. Every failure is rethrown as AssertionError so a test fails where
 * its set-up broke.
 */
package com.obbero.concertperformer;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Test set-up through the server stand-in's own routes: users, and the logged-in user of the app. */
public final class Fixtures {
    /**
     * Added to the nanoTime in account names so that two accounts made at the same clock reading
     * still differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private Fixtures() {
    }

    /** POSTs the fields to a route ("login/doLogin") and returns the reply. */
    public static Map<String, Object> call(String route, Object... kv) {
        try {
            StringBuilder form = new StringBuilder("r=default/" + route);
            // Pairs are read two at a time and an odd last key is dropped; values are URL-encoded,
            // keys are not, e.g. ("name", "a b") adds &name=a+b.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            // The server address comes from the concertperformer.server property, which
            // AppTestRunner sets when no server is named.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("concertperformer.server") + "/index.php").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // For an error status getInputStream throws IOException, so a server error ends as
            // AssertionError rather than a reply.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buf);
            }
            return reply(buf.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs a multipart form (fields, then files as name/bytes pairs) to a route and returns the reply. */
    public static Map<String, Object> upload(String route, Object[] fields, Object... files) {
        MultipartEntityBuilder b = MultipartEntityBuilder.create();
        // Text fields go as UTF-8 plain text; files go as binary parts whose file name is the
        // field plus ".bin", e.g. video.bin.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            b.addTextBody((String) fields[i], String.valueOf(fields[i + 1]), ContentType.create("text/plain", StandardCharsets.UTF_8));
        }
        for (int i = 0; i + 1 < files.length; i += 2) {
            b.addBinaryBody((String) files[i], (byte[]) files[i + 1], ContentType.DEFAULT_BINARY, files[i] + ".bin");
        }
        HttpPost post = new HttpPost(System.getProperty("concertperformer.server") + "/index.php?r=default/" + route);
        post.setEntity(b.build());
        // The reply entity is read fully before the client is closed at the end of the try.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return reply(EntityUtils.toString(client.execute(post).getEntity(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the route off the stand-in, which then answers it with a server error (404), until the returned task puts it back. */
    @SuppressWarnings("unchecked")
    public static Runnable serverError(String route) {
        try {
            // The routes map belongs to the one shared server of the JVM, so the removal affects
            // every test until the returned task runs.
            Field f = ApiServer.class.getDeclaredField("routes");
            f.setAccessible(true);
            Map<String, ApiServer.Route> routes = (Map<String, ApiServer.Route>) f.get(ApiServer.shared());
            // The removed route is captured so the returned task puts back the same object under
            // the same name.
            ApiServer.Route real = routes.remove(route);
            return () -> routes.put(route, real);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, Object> reply(String json) {
        // Gson reads JSON numbers into a Map<String, Object> as Double.
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** A published work of the user (a login reply), made through odeum/uploadVideo and odeum/perfectInfo. */
    public static Map<String, Object> newWork(Map<String, Object> user, String name, String instrument, boolean pk) {
        // The login reply's user_id and token authenticate both requests below.
        Object[] auth = {"user_id", user.get("user_id"), "token", user.get("token")};
        // The upload must come first: its reply carries the video_id that perfectInfo needs.
        Map<String, Object> up = upload("odeum/uploadVideo", auth, "video", new byte[] {0, 0, 0, 24}, "video_logo", new byte[] {1});
        // isPk is sent as "1" for a PK work and "2" otherwise.
        return call("odeum/perfectInfo", Stream.concat(Arrays.stream(auth), Stream.of("video_id", up.get("video_id"),
                "video_name", name, "instrument", instrument, "isPk", pk ? "1" : "2", "content", "")).toArray());
    }

    /** Registers a new e-mail account ("1" student, "2" teacher) and returns the login reply. */
    public static Map<String, Object> newUser(String identity, String name) {
        String account = "u" + System.nanoTime() + SEQ.incrementAndGet() + "@test.example";
        call("login/register", "accounts", account, "password", "123456", "code", "", "name", name,
                "identity", identity, "gender", "1", "province", "1", "city", "2", "instrument", "101",
                "longitude", "116.4074", "latitude", "39.9042");
        // The registration reply is not checked; callers see only the login reply.
        return call("login/doLogin", "accounts", account, "password", "123456");
    }

    /** A new user, logged in to the app and to the chat service as LoginActivity records it. */
    public static Map<String, Object> loginAs(String identity, String name) {
        Map<String, Object> u = newUser(identity, name);
        Context ctx = RuntimeEnvironment.getApplication();
        UserInfo.logout(ctx);
        UserInfo info = UserInfo.instance(ctx);
        info.setId((String) u.get("user_id"));
        info.setToken((String) u.get("token"));
        info.setAccount((String) u.get("accounts"));
        info.setNickname((String) u.get("name"));
        info.setIdentity(Identity.getInstance((String) u.get("identity")));
        info.setCertification((String) u.get("certification"));
        info.setLng((String) u.get("longitude"));
        info.setLat((String) u.get("latitude"));
        info.setHx_id((String) u.get("hx_id"));
        UserInfo.save(ctx);
        chatLogin((String) u.get("hx_id"));
        return u;
    }

    /** Logs the chat id in to the chat service, as LoginActivity does (password "123456"). */
    public static void chatLogin(String hxId) {
        // The callback ignores the outcome, errors included, so this call does not confirm the
        // login.
        EMChatManager.getInstance().login(hxId, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
            }
        });
    }
}
