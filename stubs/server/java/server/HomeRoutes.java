/*
 * Part of the API server stand-in (see ApiServer): the homepage routes of the home tab. Banners,
 * news and activities are reference data (data.json: banners, news, activities); the lists of works,
 * PKs and teachers are computed from the shared tables; likes and comments on news use the shared
 * tables with kind "info"; applications to activities are kept in the table applications
 * (activity_id user_id name age phone). Teacher filters read, beside the shared user fields, the
 * profile fields rank school age awards expense content object_one object_two area.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeRoutes {
    static void register(ApiServer s) {
        s.route("homepage/index", req -> {
            List<Map<String, Object>> pic = new ArrayList<>();
            for (Map<String, Object> b : Db.table("banners")) {
                pic.add(Db.row("logo_id", b.get("id"), "logo_url", Db.s(b, "url"), "logo", req.url(Db.s(b, "logo"))));
            }
            List<Map<String, Object>> voice = new ArrayList<>();
            for (Map<String, Object> w : works()) {
                if (voice.size() < 4) {
                    voice.add(Db.row("voice_id", w.get("id"), "song_name", Db.s(w, "name"), "instrument", Db.instruments(Db.s(w, "instrument"), " "),
                            "voice", Db.s(w, "video"), "voice_logo", Db.s(w, "video_logo")));
                }
            }
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> n : Db.table("news")) {
                info.add(news(req, n, req.user()));
            }
            return ok("", "pic", pic, "voice", voice, "info", info);
        });
        s.route("homepage/homeurl", req -> page(Db.find("banners", req.get("id")), "title"));
        s.route("homepage/goodInfo", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : works()) {
                if (req.get("seek").isEmpty() || Db.shareId(req.get("seek"), Db.s(w, "instrument"))) {
                    Map<String, Object> u = Db.find("users", Db.s(w, "user_id"));
                    list.add(Db.row("id", w.get("id"), "song_name", Db.s(w, "name"), "instrument", Db.instruments(Db.s(w, "instrument"), " "),
                            "voice", Db.s(w, "video"), "praisenum", String.valueOf(Db.likes(w)), "user_logo", Db.s(u, "logo"),
                            "user_id", Db.s(w, "user_id"), "voice_logo", Db.s(w, "video_logo"), "isTop", list.size() < 3 ? "1" : "0"));
                }
            }
            return ok("", "list", Db.page(req, list));
        });
        s.route("homepage/hotPK", req -> ok("", "list", Db.page(req, pks(true))));
        s.route("homepage/newPK", req -> ok("", "list", Db.page(req, pks(false))));
        s.route("homepage/recommendTea", req -> ok("", "list", Db.page(req, teachers(req, false))));
        s.route("homepage/searchTea", req -> ok("", "list", Db.page(req, teachers(req, true))));
        s.route("homepage/gameActivity", req -> ok("", "list", Db.page(req, activities(req, "game"))));
        s.route("homepage/offlineActivity", req -> ok("", "list", Db.page(req, activities(req, "offline"))));
        s.route("homepage/activitythalf", req -> {
            Map<String, Object> a = Db.find("activities", req.get("activity_id"));
            return a == null ? fail("活动不存在") : ok("", "id", a.get("id"), "name", Db.s(a, "name"), "abstract", Db.s(a, "abstract"),
                    "pic", req.url(Db.s(a, "pic")), "isattend", attended(a, req.user()));
        });
        s.route("homepage/activityParticulars", req -> page(Db.find("activities", req.get("id")), "name"));
        s.route("homepage/apply", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> a = Db.find("activities", req.get("activity_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (a == null) {
                return fail("活动不存在");
            }
            if ("1".equals(attended(a, u))) {
                return fail("您已报名该活动");
            }
            if (req.get("name").isEmpty() || req.get("age").isEmpty() || req.get("phone").isEmpty()) {
                return fail("请填写完整的报名信息");
            }
            Db.insert("applications", "activity_id", a.get("id"), "user_id", u.get("id"), "name", req.get("name"),
                    "age", req.get("age"), "phone", req.get("phone"));
            return ok("报名成功");
        });
        s.route("homepage/consulthalf", req -> {
            Map<String, Object> n = Db.find("news", req.get("consult_id"));
            if (n == null) {
                return fail("资讯不存在");
            }
            Map<String, Object> m = ok("");
            m.putAll(news(req, n, req.user()));
            return m;
        });
        s.route("homepage/consultParticulars", req -> page(Db.find("news", req.get("id")), "name"));
        s.route("homepage/operationConsult", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (Db.find("news", req.get("consult_id")) == null) {
                return fail("资讯不存在");
            }
            return Db.toggle("likes", "kind", "info", "target", req.get("consult_id"), "user_id", u.get("id"))
                    ? ok("点赞成功", "content", "点赞成功") : ok("取消点赞", "content", "取消点赞");
        });
        s.route("homepage/comment", req -> {
            Map<String, Object> me = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Db.newest(Db.where("comments", "kind", "info", "target", req.get("consult_id")))) {
                Map<String, Object> from = Db.find("users", Db.s(c, "user_id"));
                Map<String, Object> to = Db.find("users", Db.s(c, "to_id"));
                list.add(Db.row("from_id", Db.s(from, "id"), "from_name", Db.s(from, "name"), "from_identity", Db.s(from, "identity"),
                        "from_logo", Db.s(from, "logo"), "to_id", Db.s(to, "id"), "to_name", Db.s(to, "name"), "content", Db.s(c, "content"),
                        "add_time", Db.time(c), "consult_id", Db.s(c, "target"), "comment_id", c.get("id"),
                        "isMe", me != null && me.get("id").equals(c.get("user_id")) ? "1" : "0"));
            }
            return ok("", "list", Db.page(req, list));
        });
        s.route("homepage/commentConsult", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (Db.find("news", req.get("consult_id")) == null) {
                return fail("资讯不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("请输入内容");
            }
            Map<String, Object> to = Db.find("users", req.get("to_id"));
            Map<String, Object> c = Db.insert("comments", "kind", "info", "target", req.get("consult_id"), "user_id", u.get("id"),
                    "content", req.get("content"), "to_id", req.get("to_id"));
            return ok("评论成功", "from_id", u.get("id"), "from_name", Db.s(u, "name"), "to_id", Db.s(to, "id"), "to_name", Db.s(to, "name"),
                    "content", Db.s(c, "content"), "add_time", Db.time(c), "consult_id", Db.s(c, "target"), "comment_id", c.get("id"));
        });
        s.route("homepage/delComment", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> c = Db.find("comments", req.get("comment_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("评论不存在");
            }
            if (!u.get("id").equals(c.get("user_id"))) {
                return fail("只能删除自己的评论");
            }
            Db.table("comments").remove(c);
            return ok("删除成功");
        });
    }

    /** The web page of a banner, article or activity: its title and its text. */
    private static String page(Map<String, Object> r, String title) {
        return r == null ? "<html><body>内容不存在</body></html>" : "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                + Db.s(r, title) + "</h3><p>" + Db.s(r, "content") + "</p></body></html>";
    }

    /** Published works, most liked first (newer first among equals; also the concert hall's ranking). */
    static List<Map<String, Object>> works() {
        List<Map<String, Object>> list = Db.newest(Db.where("works", "published", true));
        list.sort(Comparator.comparingInt(w -> -Db.likes(w)));
        return list;
    }

    private static Map<String, Object> news(Req req, Map<String, Object> n, Map<String, Object> me) {
        String id = Db.s(n, "id");
        return Db.row("info_id", id, "info_pic", req.url(Db.s(n, "pic")), "info_name", Db.s(n, "name"), "abstract", Db.s(n, "abstract"),
                "add_time", Db.s(n, "date"), "commentnum", String.valueOf(Db.where("comments", "kind", "info", "target", id).size()),
                "parisenum", String.valueOf(Db.where("likes", "kind", "info", "target", id).size()),
                "isparise", me != null && !Db.where("likes", "kind", "info", "target", id, "user_id", me.get("id")).isEmpty() ? "1" : "0");
    }

    /** PKs with both sides, newest first, or by votes (hot); finished once their end has passed. */
    private static List<Map<String, Object>> pks(boolean hot) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : Db.newest(Db.table("pks"))) {
            if (!Db.s(p, "to_work_id").isEmpty()) {
                list.add(p);
            }
        }
        if (hot) {
            list.sort(Comparator.comparingInt((Map<String, Object> p) -> -Db.where("votes", "pk_id", p.get("id")).size()));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : list) {
            int one = PkRoutes.votes(p, "1");
            int two = PkRoutes.votes(p, "2");
            boolean over = !PkRoutes.running(p);
            Map<String, Object> r = Db.row("pk_id", p.get("id"), "type", over ? "3" : "2", "result", over ? one > two ? "1" : one < two ? "2" : "3" : "");
            side(r, "user_", Db.s(p, "user_id"), Db.s(p, "work_id"), one);
            side(r, "to_", Db.s(p, "to_user_id"), Db.s(p, "to_work_id"), two);
            out.add(r);
        }
        return out;
    }

    private static void side(Map<String, Object> r, String p, String userId, String workId, int votes) {
        Map<String, Object> u = Db.find("users", userId);
        Map<String, Object> w = Db.find("works", workId);
        r.put(p + "id", userId);
        r.put(p + "logo", Db.s(u, "logo"));
        r.put(p + "name", Db.s(u, "name"));
        r.put(p + "videoid", workId);
        r.put(p + "videourl", Db.s(w, "video"));
        r.put(p + "videourl_logo", Db.s(w, "video_logo"));
        r.put(p + "instrument", Db.instruments(Db.s(w, "instrument"), " "));
        r.put(p + "praise", String.valueOf(votes));
    }

    /** Teachers, certified first, then by fans and newest; with the search filters when asked. */
    private static List<Map<String, Object>> teachers(Req req, boolean search) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : Db.where("users", "identity", "2")) {
            if (!search || matches(req, u)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> u) -> !"3".equals(Db.s(u, "certification")))
                .thenComparingInt(u -> -Db.where("follows", "to_id", u.get("id")).size())
                .thenComparingLong(u -> -Db.ms(u)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : list) {
            out.add(Db.row("teacher_id", u.get("id"), "teacher_certification", Db.s(u, "certification"), "teacher_name", Db.s(u, "name"),
                    "teacher_age", Db.s(u, "age"), "teacher_sex", Db.s(u, "gender"), "teacher_school", Db.s(u, "school"),
                    "teacher_content", Db.s(u, "content"), "teacher_expense", Db.s(u, "expense"), "teacher_rank", Db.s(u, "rank"),
                    "teacher_awards", Db.s(u, "awards"), "teacher_instrument", Db.instruments(Db.s(u, "instrument"), " "), "teacher_logo", Db.s(u, "logo")));
        }
        return out;
    }

    private static boolean matches(Req req, Map<String, Object> u) {
        String[][] same = {{"city", "city"}, {"sex", "gender"}, {"rank", "rank"}, {"region", "area"}};
        for (String[] f : same) {
            if (req.param(f[0]) != null && !req.get(f[0]).equals(Db.s(u, f[1]))) {
                return false;
            }
        }
        if (req.param("instrument") != null && !Db.shareId(req.get("instrument"), Db.s(u, "instrument"))) {
            return false;
        }
        if (req.param("school") != null && !Db.s(u, "school").contains(req.get("school"))) {
            return false;
        }
        // The ages a teacher teaches must meet the asked range.
        if (req.param("object_one") != null || req.param("object_two") != null) {
            long from = Db.num(Db.s(u, "object_one"), -1);
            long to = Db.num(Db.s(u, "object_two"), -1);
            return from >= 0 && to >= 0 && from <= Db.num(req.get("object_two"), 999) && to >= Db.num(req.get("object_one"), 0);
        }
        return true;
    }

    private static List<Map<String, Object>> activities(Req req, String kind) {
        Map<String, Object> me = req.user("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : Db.where("activities", "kind", kind)) {
            list.add(Db.row("id", a.get("id"), "name", Db.s(a, "name"), "abstract", Db.s(a, "abstract"), "pic", req.url(Db.s(a, "pic")),
                    "isattend", attended(a, me)));
        }
        return list;
    }

    private static String attended(Map<String, Object> a, Map<String, Object> u) {
        return u != null && !Db.where("applications", "activity_id", a.get("id"), "user_id", u.get("id")).isEmpty() ? "1" : "0";
    }
}
