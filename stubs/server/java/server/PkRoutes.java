/*
 * Part of the API server stand-in (see ApiServer): the odeum/* routes of recording and PK: a work's
 * upload and publication; a PK between a starter's work and a challenger's (it runs PK_TIME from its
 * start, then it is finished and the side with more votes wins); votes, once per user and side;
 * comments on a PK.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PkRoutes {
    /** How long a PK runs once it is accepted. */
    static final long PK_TIME = 24 * 3600 * 1000L;

    static void register(ApiServer s) {
        s.route("odeum/uploadVideo", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            String video = req.file("video");
            if (video == null) {
                return fail("上传失败");
            }
            String logo = req.file("video_logo");
            Map<String, Object> w = Db.insert("works", "user_id", u.get("id"), "video", video,
                    "video_logo", logo == null ? "" : logo, "published", false);
            return ok("上传成功", "video_id", w.get("id"), "video", video, "video_logo", w.get("video_logo"));
        });
        s.route("odeum/perfectInfo", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = Db.find("works", req.get("video_id"));
            if (u == null || w == null || !w.get("user_id").equals(u.get("id"))) {
                return fail("作品不存在");
            }
            return ConcertRoutes.save(req, w, true);
        });
        s.route("odeum/startPkPage", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = Db.work(req.get("video"));
            if (u == null) {
                return fail("请先登录");
            }
            if (w == null) {
                return fail("作品不存在");
            }
            Map<String, Object> a = Db.find("users", Db.s(w, "user_id"));
            return ok("", "user_id", a.get("id"), "user_name", a.get("name"), "user_logo", a.get("logo"),
                    "user_identity", a.get("identity"), "video_id", w.get("id"), "video_url", w.get("video"),
                    "video_url_logo", w.get("video_logo"), "to_id", u.get("id"), "to_name", u.get("name"),
                    "to_logo", u.get("logo"));
        });
        s.route("odeum/startPk", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = Db.work(req.get("video"));
            Map<String, Object> mine = Db.work(req.get("pk_video"));
            if (u == null) {
                return fail("请先登录");
            }
            if (w == null || mine == null || !Db.s(mine, "user_id").equals(u.get("id"))) {
                return fail("作品不存在");
            }
            if (Db.s(w, "user_id").equals(u.get("id"))) {
                return fail("不能和自己PK");
            }
            if (ConcertRoutes.pk(w)[0].equals("4") || ConcertRoutes.pk(mine)[0].equals("4")) {
                return fail("此作品不参与PK");
            }
            if (!ConcertRoutes.pk(w)[0].equals("1") || !ConcertRoutes.pk(mine)[0].equals("1")) {
                return fail("一个作品只参与一次PK");
            }
            Map<String, Object> pk = Db.insert("pks", "user_id", w.get("user_id"), "work_id", w.get("id"),
                    "to_user_id", u.get("id"), "to_work_id", mine.get("id"),
                    "end", System.currentTimeMillis() + PK_TIME, "message", req.get("message"));
            Map<String, Object> r = view(pk, u);
            r.put("message", "PK成功");
            r.put("user_videoid", w.get("id"));
            r.put("to_videoid", mine.get("id"));
            r.put("add_time", Db.time(pk));
            return r;
        });
        s.route("odeum/nowPk", req -> {
            Map<String, Object> pk = Db.find("pks", req.get("pk_id"));
            return pk == null ? fail("PK不存在") : view(pk, req.user());
        });
        s.route("odeum/videoPkticket", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> pk = Db.find("pks", req.get("pk_id"));
            String side = req.get("type");
            if (u == null) {
                return fail("请先登录");
            }
            if (pk == null || !(side.equals("1") || side.equals("2"))) {
                return fail("PK不存在");
            }
            if (!running(pk)) {
                return fail("PK已结束");
            }
            if (!Db.where("votes", "pk_id", pk.get("id"), "user_id", u.get("id"), "side", side).isEmpty()) {
                return fail("您已投过票");
            }
            Db.insert("votes", "pk_id", pk.get("id"), "user_id", u.get("id"), "side", side);
            return ok("投票成功");
        });
        s.route("odeum/commentPk", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> pk = Db.find("pks", req.get("pk_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (pk == null) {
                return fail("PK不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            Map<String, Object> toUser = Db.find("users", req.get("to_id"));
            Map<String, Object> c = Db.insert("comments", "kind", "pk", "target", pk.get("id"), "user_id", u.get("id"),
                    "content", req.get("content"), "to_id", req.get("to_id"));
            return ok("评论成功", "from_id", u.get("id"), "from_name", u.get("name"), "to_id", Db.s(toUser, "id"),
                    "to_name", Db.s(toUser, "name"), "content", c.get("content"), "add_time", Db.time(c));
        });
    }

    static boolean running(Map<String, Object> pk) {
        return System.currentTimeMillis() < ((Number) pk.get("end")).longValue();
    }

    /** The votes for a side of a PK ("1" starter, "2" challenger). */
    static int votes(Map<String, Object> pk, String side) {
        return Db.where("votes", "pk_id", pk.get("id"), "side", side).size();
    }

    /** A PK as odeum/nowPk answers it to the viewer (null: a guest). */
    static Map<String, Object> view(Map<String, Object> pk, Map<String, Object> viewer) {
        Map<String, Object> a = Db.find("users", Db.s(pk, "user_id"));
        Map<String, Object> b = Db.find("users", Db.s(pk, "to_user_id"));
        Map<String, Object> wa = Db.find("works", Db.s(pk, "work_id"));
        Map<String, Object> wb = Db.find("works", Db.s(pk, "to_work_id"));
        int ta = votes(pk, "1");
        int tb = votes(pk, "2");
        String me = Db.s(viewer, "id");
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : Db.newest(Db.where("comments", "kind", "pk", "target", pk.get("id")))) {
            Map<String, Object> from = Db.find("users", Db.s(c, "user_id"));
            Map<String, Object> to = Db.find("users", Db.s(c, "to_id"));
            comments.add(Db.row("c_user_id", from.get("id"), "c_user_name", from.get("name"), "c_user_logo",
                    from.get("logo"), "c_identity", from.get("identity"), "c_to_id", Db.s(to, "id"),
                    "c_to_name", Db.s(to, "name"), "content", c.get("content"), "c_time", Db.time(c)));
        }
        boolean on = running(pk);
        return ok("", "pk_id", pk.get("id"), "type", on ? "2" : "3",
                "time", on ? (((Number) pk.get("end")).longValue() - System.currentTimeMillis()) / 1000 : 0,
                "result", on || ta == tb ? "0" : ta > tb ? "1" : "2",
                "user_id", a.get("id"), "user_name", a.get("name"), "user_logo", a.get("logo"),
                "user_identity", a.get("identity"), "video_id", Db.s(wa, "id"), "user_videourl", Db.s(wa, "video"),
                "user_videourl_logo", Db.s(wa, "video_logo"), "user_ticket", ta,
                "to_id", b.get("id"), "to_name", b.get("name"), "to_logo", b.get("logo"),
                "to_identity", b.get("identity"), "to_videourl", Db.s(wb, "video"),
                "to_videourl_logo", Db.s(wb, "video_logo"), "to_ticket", tb,
                "is_cast_user", Db.where("votes", "pk_id", pk.get("id"), "user_id", me, "side", "1").isEmpty() ? "0" : "1",
                "is_cast_to", Db.where("votes", "pk_id", pk.get("id"), "user_id", me, "side", "2").isEmpty() ? "0" : "1",
                "comment", comments);
    }
}
