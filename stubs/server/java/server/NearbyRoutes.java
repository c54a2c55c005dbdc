/*
 * Part of the API server stand-in (see ApiServer): the nearby/* routes (users near a position, on the
 * list and the map; a user's home page: profile, works (also the my-works picker's,
 * nearby/studentwork), liked works, PKs and posts) and
 * center/updateLocation (hide or show one's location). Distances come from the positions users have
 * reported: at registration, and with each nearby list they ask for (users_id). Users who hide their
 * location (isopen "1", as LoginActivity reads it) or have no position are left out, as is anyone
 * farther than RADIUS_KM. Fields of users read here besides Db's (a profile route may set them):
 * age school expense rank awards content object_one object_two area (sent as tea_*) video results.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NearbyRoutes {
    static final double RADIUS_KM = 50;

    static void register(ApiServer s) {
        s.route("nearby/screenlist", req -> list(req, req.get("type"), req.get("nameusers"), req.get("types")));
        s.route("nearby/nearbylist", req -> list(req, "", "", ""));
        s.route("nearby/screen", req -> list(req, "", req.get("type"), ""));
        s.route("nearby/sort", req -> list(req, "", "", req.get("type")));
        s.route("nearby/maplist", req -> {
            double[] at = position(req.get("latitude"), req.get("longitude"));
            if (at == null) {
                return fail("无法获取您的位置");
            }
            // type: 1 all, 2 male, 3 female, 4 teachers, 5 students, 6..9 male/female teachers/students
            int type = req.num("type", 1);
            String sex = type == 2 || type == 6 || type == 7 ? "1" : type == 3 || type == 8 || type == 9 ? "2" : "";
            String identity = type == 4 || type == 6 || type == 8 ? "2" : type == 5 || type == 7 || type == 9 ? "1" : "";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : near(at, "")) {
                if ((sex.isEmpty() || sex.equals(Db.s(u, "gender"))) && (identity.isEmpty() || identity.equals(Db.s(u, "identity")))) {
                    Map<String, Object> m = row(u, "id", "isopen", "logo", "gender", "identity", "longitude", "latitude");
                    m.put("vip", Db.vip(u));
                    list.add(m);
                }
            }
            return ok("", "list", list);
        });
        s.route("nearby/Teacherpage", req -> {
            Map<String, Object> u = Db.find("users", req.get("id"));
            if (u == null) {
                return fail("用户不存在");
            }
            return ok("", "id", u.get("id"), "hx_id", Db.s(u, "hx_id"), "name", Db.s(u, "name"), "logo", Db.s(u, "logo"),
                    "age", Db.s(u, "age"), "gender", Db.s(u, "gender"), "certification", Db.s(u, "certification"),
                    "identity", Db.s(u, "identity"), "vip", Db.vip(u), "content", Db.s(u, "content"),
                    "counts", Db.where("follows", "to_id", u.get("id")).size(),
                    "guan", Db.where("follows", "user_id", u.get("id")).size(),
                    "professional", Db.instruments(Db.s(u, "instrument"), ","), "rank", Db.s(u, "rank"), "results", Db.s(u, "results"));
        });
        s.route("nearby/synopsis", req -> {
            Map<String, Object> u = Db.find("users", req.get("id"));
            if (u == null) {
                return fail("用户不存在");
            }
            Map<String, Object> m = ok("", "music_name", Db.instruments(Db.s(u, "instrument"), ","));
            m.putAll(row(u, "age", "school", "expense", "rank", "awards", "content", "video"));
            m.put("tea_object_one", Db.s(u, "object_one"));
            m.put("tea_object_two", Db.s(u, "object_two"));
            m.put("tea_area", Db.s(u, "area"));
            return m;
        });
        ApiServer.Route works = req -> workPage(req, Db.where("works", "user_id", req.get("id"), "published", true));
        s.route("nearby/exhibition", works);
        s.route("nearby/studentwork", works);
        ApiServer.Route liked = req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Db.where("likes", "kind", "work", "user_id", req.get("id"))) {
                Map<String, Object> w = Db.work(Db.s(l, "target"));
                if (w != null) {
                    out.add(w);
                }
            }
            return workPage(req, out);
        };
        s.route("nearby/likelove", liked);
        s.route("nearby/studentslike", liked);
        s.route("nearby/studentpk", req -> {
            String id = req.get("id");
            List<Map<String, Object>> pks = new ArrayList<>();
            for (Map<String, Object> p : Db.table("pks")) {
                if ((id.equals(Db.s(p, "user_id")) || id.equals(Db.s(p, "to_user_id"))) && !Db.s(p, "to_work_id").isEmpty()) {
                    pks.add(p);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : Db.page(req, Db.newest(pks))) {
                boolean over = !PkRoutes.running(p);
                int a = PkRoutes.votes(p, "1");
                int b = PkRoutes.votes(p, "2");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pk_id", p.get("id"));
                side(m, "", Db.find("users", Db.s(p, "user_id")), Db.find("works", Db.s(p, "work_id")), a);
                side(m, "to_", Db.find("users", Db.s(p, "to_user_id")), Db.find("works", Db.s(p, "to_work_id")), b);
                m.put("type", over ? "3" : "2");
                m.put("result", !over ? "0" : a > b ? "1" : a < b ? "2" : "3");
                list.add(m);
            }
            return ok("", "list", list);
        });
        ApiServer.Route posts = req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : Db.page(req, Db.newest(Db.where("posts", "user_id", req.get("id"))))) {
                list.add(Map.of("id", p.get("id"), "content", Db.s(p, "content"), "pic", p.getOrDefault("pics", List.of()),
                        "add_time", Db.date("MM月dd", p)));
            }
            return ok("", "list", list);
        };
        s.route("nearby/teachercircle", posts);
        s.route("nearby/studentcircle", posts);
        s.route("center/updateLocation", req -> {
            Map<String, Object> u = req.user("id");
            if (u == null) {
                return fail("请先登录");
            }
            boolean hidden = "1".equals(Db.s(u, "isopen"));
            u.put("isopen", hidden ? "0" : "1");
            return ok("", "content", hidden ? "修改为公开" : "修改为不公开");
        });
    }

    /** The nearby list: instruments ("id,id"), who ("2" students, "3" teachers, else all), sort ("1" by fans, else by distance). */
    private static Map<String, Object> list(Req req, String instruments, String who, String sort) {
        double[] at = position(req.get("latitude"), req.get("longitude"));
        if (at == null) {
            return fail("无法获取您的位置");
        }
        Map<String, Object> me = Db.find("users", req.get("users_id"));
        if (me != null) {
            me.put("latitude", req.get("latitude"));
            me.put("longitude", req.get("longitude"));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : near(at, req.get("users_id"))) {
            String identity = Db.s(u, "identity");
            if (("2".equals(who) && !"1".equals(identity)) || ("3".equals(who) && !"2".equals(identity))) {
                continue;
            }
            if (!instruments.isEmpty() && !Db.shareId(instruments, Db.s(u, "instrument"))) {
                continue;
            }
            found.add(u);
        }
        if ("1".equals(sort)) {
            found.sort(Comparator.comparing((Map<String, Object> u) -> -Db.where("follows", "to_id", u.get("id")).size()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : Db.page(req, found)) {
            Map<String, Object> m = row(u, "id", "name", "logo", "age", "expense", "gender", "certification", "content",
                    "rank", "school", "awards");
            double km = distance(at, position(Db.s(u, "latitude"), Db.s(u, "longitude")));
            m.put("identity", "2".equals(Db.s(u, "identity")) ? "教师" : "学生");
            m.put("music_name", Db.instruments(Db.s(u, "instrument"), ","));
            m.put("vip", Db.vip(u));
            m.put("m", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            m.put("counts", String.valueOf(Db.where("follows", "to_id", u.get("id")).size()));
            list.add(m);
        }
        return ok("", "list", list);
    }

    /** Users within RADIUS_KM of the position who show their location, nearest first, but the one named. */
    private static List<Map<String, Object>> near(double[] at, String but) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Db.table("users")) {
            double[] p = position(Db.s(u, "latitude"), Db.s(u, "longitude"));
            if (p != null && !"1".equals(Db.s(u, "isopen")) && !u.get("id").equals(but) && distance(at, p) <= RADIUS_KM) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparingDouble(u -> distance(at, position(Db.s(u, "latitude"), Db.s(u, "longitude")))));
        return out;
    }

    private static double[] position(String lat, String lng) {
        try {
            return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, Object> workPage(Req req, List<Map<String, Object>> works) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : Db.page(req, Db.newest(works))) {
            Map<String, Object> u = Db.find("users", Db.s(w, "user_id"));
            list.add(Db.row("voice_id", w.get("id"), "name", Db.s(u, "name"), "logo", Db.s(u, "logo"),
                    "song_name", Db.s(w, "name"), "instrument", Db.instruments(Db.s(w, "instrument"), " "),
                    "video", Db.s(w, "video"), "video_logo", Db.s(w, "video_logo"),
                    "counts", Db.likes(w), "user_id", Db.s(w, "user_id"), "isTop", "0", "type", ConcertRoutes.pk(w)[0]));
        }
        return ok("", "list", list);
    }

    /** One side of a PK row: the user's and the work's fields, under the prefix. */
    private static void side(Map<String, Object> m, String pre, Map<String, Object> u, Map<String, Object> w, int votes) {
        m.put(pre + "user_id", Db.s(u, "id"));
        m.put(pre + "name", Db.s(u, "name"));
        m.put(pre + "logo", Db.s(u, "logo"));
        m.put(pre + "voice_id", Db.s(w, "id"));
        m.put(pre + "song_name", Db.s(w, "name"));
        m.put(pre + "video", Db.s(w, "video"));
        m.put(pre + "video_logo", Db.s(w, "video_logo"));
        m.put(pre + "counts", votes);
    }

    private static Map<String, Object> row(Map<String, Object> u, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, Db.s(u, k));
        }
        return m;
    }
}
