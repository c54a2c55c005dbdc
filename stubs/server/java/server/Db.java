/*
 * Part of the API server stand-in (see ApiServer): its whole state, in memory. Tables are lists of
 * rows; a row is a map of field name to value, with a String "id" and a long "time" (ms) given on
 * insert. Reference tables come from stubs/server/data.json; placeholder images beside it in files/.
 *
 * Shared tables and their fields (a route may add fields of its own):
 *   users     accounts password token name logo identity("1" student,"2" teacher) gender("1","2")
 *             province city instrument("id,id") longitude latitude isopen certification("0".."4")
 *             vipclass vip_end(ms; isvip and vipday are worked out from it) hx_id; profile: age school
 *             content awards object_one object_two area (teacher's student ages and area) expense rank
 *             results video
 *   follows   user_id (who follows) to_id (who is followed)
 *   works     user_id name instrument("id,id") video video_logo ispk("1","0") content
 *             published(false until odeum/perfectInfo names it)
 *   likes     kind("work","post","info") target user_id
 *   comments  kind("work","pk","post","info") target user_id content to_id(the user replied to, or "")
 *   pks       user_id work_id to_user_id to_work_id end(ms)
 *   votes     pk_id user_id side("1" starter, "2" challenger)
 *   posts     user_id content pics(List of URLs)
 *   notices   user_id kind content
 *   codes     accounts code type
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Db {
    static final Path HOME = Paths.get("stubs", "server");
    /** Rows a page of a list. */
    static final int PAGE = 10;
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    private static final Path UPLOADS;
    private static long lastId;

    static {
        try {
            UPLOADS = Files.createTempDirectory("cp-uploads");
            Map<String, List<Map<String, Object>>> data = ApiServer.GSON.fromJson(
                    Files.readString(HOME.resolve("data.json"), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                for (Map<String, Object> row : e.getValue()) {
                    Object[] kv = new Object[row.size() * 2];
                    int i = 0;
                    for (Map.Entry<String, Object> f : row.entrySet()) {
                        kv[i++] = f.getKey();
                        kv[i++] = f.getValue();
                    }
                    insert(e.getKey(), kv);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Inserts a row of key/value pairs; it gets a new id (unless given) and the time. */
    public static synchronized Map<String, Object> insert(String table, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(++lastId));
        row.put("time", System.currentTimeMillis());
        for (int i = 0; i + 1 < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    public static synchronized Map<String, Object> find(String table, String id) {
        for (Map<String, Object> row : table(table)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose fields equal the given values (compared as text). */
    public static synchronized List<Map<String, Object>> where(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows:
        for (Map<String, Object> row : table(table)) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (!String.valueOf(kv[i + 1]).equals(String.valueOf(row.get((String) kv[i])))) {
                    continue rows;
                }
            }
            out.add(row);
        }
        return out;
    }

    /** A row's field as text, "" when it has none. */
    public static String s(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A reply's row of key/value pairs, in order (not kept in a table). */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A whole number written as text ("12", "1.7E12"), or def when the text is none. */
    public static long num(String s, long def) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A row's time (ms). */
    public static long ms(Map<String, Object> row) {
        return ((Number) row.get("time")).longValue();
    }

    /** A row's time in the given date pattern. */
    public static String date(String pattern, Map<String, Object> row) {
        return new SimpleDateFormat(pattern).format(new Date(ms(row)));
    }

    /** A row's time as "yyyy-MM-dd HH:mm". */
    public static String time(Map<String, Object> row) {
        return date("yyyy-MM-dd HH:mm", row);
    }

    /** The rows newest first (a new list; of the same time, the one added later, with the higher id, first). */
    public static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> ms(r))
                .thenComparingLong(r -> Long.parseLong(s(r, "id"))).reversed());
        return out;
    }

    /** The page the request names (field page, from 1) of a list, PAGE rows a page. */
    public static <T> List<T> page(Req req, List<T> rows) {
        int from = (Math.max(req.num("page", 1), 1) - 1) * PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    /** A published work by id, or null. */
    public static Map<String, Object> work(String id) {
        Map<String, Object> w = find("works", id);
        return w != null && Boolean.TRUE.equals(w.get("published")) ? w : null;
    }

    /** How many likes a work has. */
    public static int likes(Map<String, Object> work) {
        return where("likes", "kind", "work", "target", work.get("id")).size();
    }

    /** The names of the instruments of an "id,id" list that are known, joined by sep. */
    public static String instruments(String csv, String sep) {
        List<String> names = new ArrayList<>();
        for (String id : csv.split(",")) {
            Map<String, Object> i = find("instruments", id.trim());
            if (i != null) {
                names.add(s(i, "name"));
            }
        }
        return String.join(sep, names);
    }

    /** Whether two "id,id" lists share an id. */
    public static boolean shareId(String a, String b) {
        List<String> ids = List.of(b.replace(" ", "").split(","));
        for (String id : a.replace(" ", "").split(",")) {
            if (!id.isEmpty() && ids.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** A user's VIP class as the lists show it, "0" for a non-member. */
    public static String vip(Map<String, Object> u) {
        return vipDays(u) > 0 ? s(u, "vipclass") : "0";
    }

    /** The days a user's VIP membership has left (from vip_end), 0 for a non-member. */
    public static long vipDays(Map<String, Object> u) {
        long day = 24L * 3600 * 1000;
        return Math.max(0, (num(s(u, "vip_end"), 0) - System.currentTimeMillis() + day - 1) / day);
    }

    /** Adds the row with these fields, or removes the rows that have them (a like or a follow); true when it added. */
    public static boolean toggle(String table, Object... kv) {
        List<Map<String, Object>> rows = where(table, kv);
        if (rows.isEmpty()) {
            insert(table, kv);
            return true;
        }
        table(table).removeAll(rows);
        return false;
    }

    /** Keeps an uploaded file; returns the name it is served under. */
    static synchronized String store(String fileName, byte[] bytes) throws IOException {
        String name = UUID.randomUUID() + fileName.replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
        Files.write(UPLOADS.resolve(name), bytes);
        return name;
    }

    /** An uploaded or reference file by its served name, or null. */
    static Path file(String name) {
        if (name.contains("/") || name.contains("..")) {
            return null;
        }
        for (Path p : new Path[] {UPLOADS.resolve(name), HOME.resolve("files").resolve(name)}) {
            if (Files.isRegularFile(p)) {
                return p;
            }
        }
        return null;
    }
}
