/*
 * Part of the API server stand-in (see ApiServer): the center/* routes of the mine tab (profile and
 * avatar, fans and follows, new fans, comment and system notices with their unread counts, VIP,
 * teacher certification, feedback, version, about) and login/exitLogin. The center/* routes here
 * name the user by "id" (not "user_id") and token. Fields of users added here: age school object_one
 * object_two area awards expense content (profile), card_onepic card_twopic card_threepic company
 * tea_record (certification), vip_end (ms), seen_fans seen_comments seen_notices (ms: what the
 * notice lists last showed). Payment is the app's (its billing services): addVip and
 * authenticationTwo record what the app reports as paid.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CenterRoutes {
    private static final long DAY = 24L * 3600 * 1000;
    /** Certification states in which papers may be sent: paid ("2") or refused ("4"). */
    private static final List<String> PAID = List.of("2", "4");
    /** The region list of the app's region file (assets/city), read at its first use. */
    private static JsonArray regions;

    static void register(ApiServer s) {
        s.route("center/studentDatum", req -> datum(me(req), "student_"));
        s.route("center/teacherDatum", req -> datum(me(req), "teacher_"));
        s.route("center/updateStudent", req -> update(req, "student_"));
        s.route("center/updateTeacher", req -> update(req, "teacher_"));
        s.route("center/updateLogo", req -> {
            Map<String, Object> u = me(req);
            String logo = req.file("logo");
            if (u == null || logo == null) {
                return fail(u == null ? "请先登录" : "上传失败");
            }
            u.put("logo", logo);
            return ok("修改成功", "logo", logo, "id", u.get("id"));
        });
        s.route("center/fansList", req -> people(req, "to_id", "user_id"));
        s.route("center/attentionList", req -> people(req, "user_id", "to_id"));
        s.route("center/addFens", req -> {
            Map<String, Object> u = me(req);
            String to = req.get("to_id");
            if (u == null || Db.find("users", to) == null || to.equals(u.get("id"))) {
                return fail(u == null ? "请先登录" : "用户不存在");
            }
            if (!Db.where("follows", "user_id", u.get("id"), "to_id", to).isEmpty()) {
                return fail("已关注");
            }
            Db.insert("follows", "user_id", u.get("id"), "to_id", to);
            return ok("关注成功");
        });
        s.route("center/cancelAttention", req -> {
            Map<String, Object> u = me(req);
            List<Map<String, Object>> f = u == null ? List.of() : Db.where("follows", "user_id", u.get("id"), "to_id", req.get("to_id"));
            if (f.isEmpty()) {
                return fail(u == null ? "请先登录" : "还没有关注");
            }
            Db.table("follows").removeAll(f);
            return ok("已取消关注");
        });
        s.route("center/newFansList", req -> {
            Map<String, Object> u = me(req);
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : Db.newest(Db.where("follows", "to_id", u.get("id")))) {
                Map<String, Object> fan = Db.find("users", Db.s(f, "user_id"));
                list.add(Map.of("fans_id", Db.s(fan, "id"), "fans_name", Db.s(fan, "name"), "fans_logo", Db.s(fan, "logo"),
                        "add_time", Db.time(f), "certification", Db.s(fan, "certification"), "gender", Db.s(fan, "gender"),
                        "identity", Db.s(fan, "identity"), "vip", Db.vip(fan)));
            }
            u.put("seen_fans", System.currentTimeMillis());
            return ok("", "list", list);
        });
        s.route("center/commentList", req -> {
            Map<String, Object> u = me(req);
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String key : newComments(u)) {
                counts.merge(key, 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            counts.forEach((key, n) -> list.add(Map.of("type", key.substring(0, 1), "id", key.substring(2), "num", String.valueOf(n))));
            u.put("seen_comments", System.currentTimeMillis());
            return ok("", "list", list);
        });
        s.route("center/systemList", req -> {
            Map<String, Object> u = me(req);
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : Db.newest(Db.where("notices", "user_id", u.get("id")))) {
                list.add(Map.of("content", Db.s(n, "content"), "add_time", Db.time(n)));
            }
            u.put("seen_notices", System.currentTimeMillis());
            return ok("", "list", list);
        });
        s.route("center/newRed", req -> {
            Map<String, Object> u = me(req);
            if (u == null) {
                return fail("请先登录");
            }
            return ok("", "redone", String.valueOf(since(Db.where("follows", "to_id", u.get("id")), u, "seen_fans")),
                    "redtwo", String.valueOf(newComments(u).size()),
                    "redthree", String.valueOf(since(Db.where("notices", "user_id", u.get("id")), u, "seen_notices")));
        });
        s.route("center/vipServe", req -> {
            List<String> content = new ArrayList<>();
            for (Map<String, Object> v : Db.table("vipServices")) {
                content.add(Db.s(v, "content"));
            }
            return ok("", "content", content);
        });
        s.route("center/vipMoney", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : Db.table("vipPrices")) {
                list.add(Map.of("month", Db.s(p, "month"), "money", Db.s(p, "money"), "vip", Db.s(p, "vip")));
            }
            return ok("", "list", list);
        });
        s.route("center/vipcentre", req -> {
            Map<String, Object> u = me(req);
            return u == null ? fail("请先登录") : vipReply(u);
        });
        s.route("center/addVip", req -> {
            Map<String, Object> u = me(req);
            List<Map<String, Object>> price = Db.where("vipPrices", "vip", req.get("vip"));
            if (u == null || price.isEmpty()) {
                return fail(u == null ? "请先登录" : "请选择会员套餐");
            }
            long from = Math.max(Db.num(Db.s(u, "vip_end"), 0), System.currentTimeMillis());
            u.put("vip_end", from + Integer.parseInt(Db.s(price.get(0), "month")) * 30 * DAY);
            u.put("vipclass", String.valueOf(Math.max(Db.num(Db.s(u, "vipclass"), 0), Integer.parseInt(req.get("vip")))));
            return vipReply(u);
        });
        s.route("center/authentication", req -> {
            Map<String, Object> u = teacher(req);
            if (u == null) {
                return fail("只有登录的教师可以认证");
            }
            return ok("", "id", u.get("id"), "card_onepic", Db.s(u, "card_onepic"), "card_twopic", Db.s(u, "card_twopic"),
                    "card_threepic", Db.s(u, "card_threepic"), "company", Db.s(u, "company"),
                    "tea_record", Db.s(u, "tea_record"), "type", Db.s(u, "certification"));
        });
        s.route("center/authenticationTwo", req -> {
            Map<String, Object> u = teacher(req);
            if (u == null || !"0".equals(Db.s(u, "certification"))) {
                return fail(u == null ? "只有登录的教师可以认证" : "已付过认证费用");
            }
            u.put("certification", "2");
            return ok("付费成功");
        });
        s.route("center/authenticationCard", req -> {
            Map<String, Object> u = teacher(req);
            String card = new String[] {null, "card_onepic", "card_twopic", "card_threepic"}[Math.max(0, Math.min(3, req.num("type", 0)))];
            String logo = req.file("logo");
            if (u == null || !PAID.contains(Db.s(u, "certification")) || card == null || logo == null) {
                return fail(u == null ? "只有登录的教师可以认证" : logo == null || card == null ? "上传失败" : "请先付费");
            }
            u.put(card, logo);
            return ok("上传成功", "logo", logo, "id", u.get("id"));
        });
        s.route("center/authenticationOne", req -> {
            Map<String, Object> u = teacher(req);
            if (u == null || !PAID.contains(Db.s(u, "certification"))) {
                return fail(u == null ? "只有登录的教师可以认证" : "请先付费");
            }
            if (req.get("company").isEmpty() || req.get("tea_record").isEmpty()) {
                return fail("请填写任职单位和教学经历");
            }
            if (Db.s(u, "card_onepic").isEmpty() || Db.s(u, "card_twopic").isEmpty() || Db.s(u, "card_threepic").isEmpty()) {
                return fail("请先上传身份证、学历证和学位证");
            }
            u.put("company", req.get("company"));
            u.put("tea_record", req.get("tea_record"));
            u.put("certification", "1");
            return ok("提交成功");
        });
        s.route("center/feedback", req -> {
            Map<String, Object> u = me(req);
            if (u == null || req.get("content").trim().isEmpty()) {
                return fail(u == null ? "请先登录" : "请输入要反馈的内容");
            }
            Db.insert("feedback", "user_id", u.get("id"), "content", req.get("content"));
            return ok("感谢您的反馈");
        });
        s.route("center/versionsNew", req -> {
            Map<String, Object> v = Db.table("appVersion").get(0);
            if (Db.s(v, "version").equals(req.get("versions"))) {
                return fail("已经是最新版本");
            }
            return ok("", "title", Db.s(v, "version"), "url", Db.s(v, "url"));
        });
        s.route("center/aboutWe", req -> "<html><head><meta charset=\"utf-8\"></head><body>"
                + Db.s(Db.table("about").get(0), "content") + "</body></html>");
        s.route("login/exitLogin", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            u.put("token", UUID.randomUUID().toString());
            return ok("退出成功");
        });
    }

    /** The user named by id and token, or null. */
    private static Map<String, Object> me(Req req) {
        return req.user("id");
    }

    private static Map<String, Object> teacher(Req req) {
        Map<String, Object> u = me(req);
        return u != null && "2".equals(u.get("identity")) ? u : null;
    }

    /** The profile as parseStudentDatum/parseTeacherDatum read it (p = "student_" or "teacher_"). */
    private static Map<String, Object> datum(Map<String, Object> u, String p) {
        if (u == null) {
            return fail("请先登录");
        }
        String one = Db.s(u, "object_one");
        String two = Db.s(u, "object_two");
        return ok("", p + "id", u.get("id"), p + "logo", Db.s(u, "logo"), p + "name", Db.s(u, "name"), p + "age", Db.s(u, "age"),
                p + "gender", Db.s(u, "gender"), p + "city", region(Db.s(u, "city"), "city"),
                p + "instrument", Db.instruments(Db.s(u, "instrument"), " "), p + "content", Db.s(u, "content"), p + "school", Db.s(u, "school"),
                p + "object", one.isEmpty() || two.isEmpty() ? "" : one + "岁-" + two + "岁",
                p + "area", region(Db.s(u, "area"), "city", "district"), p + "awards", Db.s(u, "awards"),
                p + "certification", Db.s(u, "certification"), p + "expense", Db.s(u, "expense"));
    }

    /** Saves the profile fields the request carries, then answers with the profile. */
    private static Map<String, Object> update(Req req, String p) {
        Map<String, Object> u = me(req);
        if (u == null || !("teacher_".equals(p) == "2".equals(u.get("identity")))) {
            return fail(u == null ? "请先登录" : "身份不符");
        }
        for (String f : new String[] {"name", "age", "gender", "city", "province", "instrument", "content", "school",
                "object_one", "object_two", "area", "awards"}) {
            if (req.param(p + f) != null) {
                u.put(f, req.param(p + f));
            }
        }
        return datum(u, p);
    }

    /** One page of the user's fans (mine = "to_id") or follows (mine = "user_id"), newest first. */
    private static Map<String, Object> people(Req req, String mine, String other) {
        Map<String, Object> u = me(req);
        if (u == null) {
            return fail("请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : Db.page(req, Db.newest(Db.where("follows", mine, u.get("id"))))) {
            Map<String, Object> o = Db.find("users", Db.s(f, other));
            boolean mutual = !Db.where("follows", "user_id", f.get("to_id"), "to_id", f.get("user_id")).isEmpty();
            list.add(Map.of("to_id", Db.s(o, "id"), "name", Db.s(o, "name"), "vip", Db.vip(o), "sex", Db.s(o, "gender"),
                    "isFans", mutual ? "1" : "0", "logo", Db.s(o, "logo"), "hx_id", Db.s(o, "hx_id"), "identity", Db.s(o, "identity")));
        }
        return ok("", "list", list);
    }

    /**
     * The comments by others, since the comment notices last showed, on the user's works, PKs and
     * posts or in reply to the user's comments: one "type:id" each (CommentList's types: 1 news,
     * 2 work, 3 PK, 4 post).
     */
    private static List<String> newComments(Map<String, Object> u) {
        List<String> out = new ArrayList<>();
        Object me = u.get("id");
        for (Map<String, Object> c : Db.table("comments")) {
            if (me.equals(c.get("user_id")) || Db.ms(c) <= Db.num(Db.s(u, "seen_comments"), 0)) {
                continue;
            }
            String kind = Db.s(c, "kind");
            String target = Db.s(c, "target");
            Map<String, Object> owner = kind.equals("work") ? Db.find("works", target)
                    : kind.equals("pk") ? Db.find("pks", target) : kind.equals("post") ? Db.find("posts", target) : null;
            if (me.equals(Db.s(owner, "user_id")) || me.equals(Db.s(owner, "to_user_id")) || me.equals(Db.s(c, "to_id"))) {
                out.add(Map.of("info", "1", "work", "2", "pk", "3", "post", "4").getOrDefault(kind, "1") + ":" + target);
            }
        }
        return out;
    }

    private static Map<String, Object> vipReply(Map<String, Object> u) {
        long days = Db.vipDays(u);
        return ok("", "isvip", days > 0 ? "1" : "0", "vipday", String.valueOf(days), "vipclass", Db.s(u, "vipclass"));
    }

    private static long since(List<Map<String, Object>> rows, Map<String, Object> u, String seen) {
        return rows.stream().filter(r -> Db.ms(r) > Db.num(Db.s(u, seen), 0)).count();
    }

    /** A city's or district's name by its id in the app's own region file (assets/city), else the id. */
    private static String region(String id, String... levels) {
        try {
            if (regions == null) {
                Path f = Paths.get("src", "main", "assets", "city");
                regions = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("list");
            }
            List<JsonElement> nodes = new ArrayList<>();
            regions.forEach(nodes::add);
            for (String level : levels) {
                List<JsonElement> next = new ArrayList<>();
                for (JsonElement n : nodes) {
                    JsonArray a = n.getAsJsonObject().getAsJsonArray(level);
                    if (a != null) {
                        a.forEach(next::add);
                    }
                }
                nodes = next;
            }
            for (JsonElement n : nodes) {
                JsonObject o = n.getAsJsonObject();
                if (id.equals(o.get("id").getAsString())) {
                    return o.get("name").getAsString();
                }
            }
        } catch (Exception e) {
            // no region file, or not in it: the id as it is
        }
        return id;
    }
}
