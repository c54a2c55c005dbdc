/*
 * Part of the API server stand-in (see ApiServer): the odeum (works) routes of the concert hall:
 * the ranking (by likes) and newest (by date) grids, search by name or instrument ids, a work's
 * details with its comments, likes and follows (toggled), comments and replies, reports (table
 * reports: user_id target content), edits, republishing and deletes by the owner, and the upload
 * gate. Only published works are shown. Fields added to works: clicks (views of the details).
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConcertRoutes {
    /** Works a non-member may upload in 24 hours (odeum/restrictions). */
    static final int FREE_UPLOADS = 3;

    static void register(ApiServer s) {
        s.route("odeum/videoList", req -> grid(req, HomeRoutes.works()));
        s.route("odeum/videoNew", req -> grid(req, Db.newest(published())));
        s.route("odeum/seekVideo", req -> {
            String name = req.get("name").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> w : published()) {
                if (Db.s(w, "name").contains(name) && (req.get("instrument").isEmpty() || Db.shareId(req.get("instrument"), Db.s(w, "instrument")))) {
                    found.add(w);
                }
            }
            return grid(req, Db.newest(found));
        });
        s.route("odeum/videoShow", req -> {
            Map<String, Object> w = work(req);
            if (w == null) {
                return fail("作品不存在");
            }
            int page = Math.max(1, req.num("page", 1));
            if (page == 1) {
                w.put("clicks", Db.s(w, "clicks").isEmpty() ? 1 : Integer.parseInt(Db.s(w, "clicks")) + 1);
            }
            Map<String, Object> viewer = req.user();
            String me = viewer == null ? "" : Db.s(viewer, "id");
            Map<String, Object> author = Db.find("users", Db.s(w, "user_id"));
            List<Map<String, Object>> comments = Db.newest(Db.where("comments", "kind", "work", "target", w.get("id")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Db.page(req, comments)) {
                Map<String, Object> from = Db.find("users", Db.s(c, "user_id"));
                list.add(Db.row("from_id", c.get("user_id"), "from_name", Db.s(from, "name"), "from_logo", Db.s(from, "logo"),
                        "from_identity", Db.s(from, "identity"), "to_id", Db.s(c, "to_id"),
                        "to_name", Db.s(Db.find("users", Db.s(c, "to_id")), "name"), "comment", Db.s(c, "content"),
                        "com_time", Db.time(c)));
            }
            String[] pk = pk(w);
            String liked = Db.where("likes", "kind", "work", "target", w.get("id"), "user_id", me).isEmpty() ? "0" : "1";
            Map<String, Object> m = ok("", "user_id", Db.s(w, "user_id"), "user_name", Db.s(author, "name"),
                    "user_logo", Db.s(author, "logo"), "identity", Db.s(author, "identity"), "add_time", Db.date("yyyy-MM-dd", w),
                    "video_id", w.get("id"), "video_url", Db.s(w, "video"), "video_name", Db.s(w, "name"),
                    "video_url_logo", Db.s(w, "video_logo"), "video_click", Db.s(w, "clicks"),
                    "video_praise", String.valueOf(Db.likes(w)), "video_text", Db.s(w, "content"),
                    "comment_number", String.valueOf(comments.size()), "type", pk[0], "pk_id", pk[1],
                    "instrument", Db.instruments(Db.s(w, "instrument"), " "), "instrument_id", Db.s(w, "instrument"), "is_praise", liked, "is_love", liked,
                    "is_attention", Db.where("follows", "user_id", me, "to_id", w.get("user_id")).isEmpty() ? "0" : "1");
            m.put("list", list);
            return m;
        });
        s.route("odeum/videoPraise", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = work(req);
            if (u == null) {
                return fail("请先登录");
            }
            if (w == null) {
                return fail("作品不存在");
            }
            return Db.toggle("likes", "kind", "work", "target", w.get("id"), "user_id", u.get("id"))
                    ? ok("", "content", "点赞成功") : ok("", "content", "已取消赞");
        });
        s.route("odeum/attention", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (Db.find("users", req.get("to_id")) == null) {
                return fail("用户不存在");
            }
            if (req.get("to_id").equals(u.get("id"))) {
                return fail("不能关注自己");
            }
            return Db.toggle("follows", "user_id", u.get("id"), "to_id", req.get("to_id")) ? ok("关注成功") : ok("已取消关注");
        });
        s.route("odeum/commentVideo", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = work(req);
            if (u == null) {
                return fail("请先登录");
            }
            if (w == null) {
                return fail("作品不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("请输入留言内容");
            }
            // to_id: the user replied to, as the app sends it ("" for a comment on the work)
            Db.insert("comments", "kind", "work", "target", w.get("id"), "user_id", u.get("id"),
                    "content", req.get("content"), "to_id", req.get("to_id"));
            return ok("评论成功");
        });
        s.route("odeum/reportVideo", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = work(req);
            if (u == null) {
                return fail("请先登录");
            }
            if (w == null) {
                return fail("作品不存在");
            }
            Db.insert("reports", "user_id", u.get("id"), "target", w.get("id"), "content", req.get("content"));
            return ok("举报成功");
        });
        s.route("odeum/updateVideo", req -> {
            Map<String, Object> w = own(req);
            if (w == null) {
                return fail("无权修改此作品");
            }
            return save(req, w, false);
        });
        s.route("odeum/cpVideo", req -> {
            Map<String, Object> w = own(req);
            if (w == null) {
                return fail("无权发布此作品");
            }
            if ("2".equals(pk(w)[0])) {
                return fail("此视频正在PK");
            }
            // published anew: first in the newest grid, and its past PK no longer counts
            w.put("time", System.currentTimeMillis());
            return ok("发布成功");
        });
        s.route("odeum/deleteVideo", req -> {
            Map<String, Object> w = own(req);
            if (w == null) {
                return fail("无权删除此作品");
            }
            if ("2".equals(pk(w)[0])) {
                return fail("此视频正在PK不能删除");
            }
            Db.table("works").remove(w);
            return ok("删除成功");
        });
        s.route("odeum/restrictions", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            long since = System.currentTimeMillis() - 24 * 3600 * 1000L;
            int uploads = 0;
            for (Map<String, Object> w : Db.where("works", "user_id", u.get("id"))) {
                uploads += Db.ms(w) > since ? 1 : 0;
            }
            if (Db.vipDays(u) == 0 && uploads >= FREE_UPLOADS) {
                return fail("非会员每天最多上传" + FREE_UPLOADS + "个作品，开通会员不限次数");
            }
            return ok("");
        });
    }

    /**
     * Writes the work's fields the request carries (odeum/perfectInfo publishes it, odeum/updateVideo
     * edits it) and answers with the work. A teacher's work is never open to PK (PerfectInfoActivity
     * sends "2" for teachers).
     */
    static Map<String, Object> save(Req req, Map<String, Object> w, boolean publish) {
        if (req.get("video_name").isEmpty() || req.get("instrument").isEmpty()) {
            return fail("请填写作品名称并选择乐器");
        }
        w.put("name", req.get("video_name"));
        w.put("instrument", req.get("instrument"));
        w.put("ispk", "1".equals(req.get("isPk")) && !"2".equals(Db.s(req.user(), "identity")) ? "1" : "0");
        w.put("content", req.get("content"));
        if (publish) {
            w.put("published", true);
            w.put("time", System.currentTimeMillis());
        }
        return ok(publish ? "发布成功" : "修改成功", "id", w.get("id"), "video_id", w.get("id"), "video", w.get("video"),
                "video_logo", w.get("video_logo"));
    }

    /** A grid page (as ParserFactory.parserVideoList reads it) of the works, in their order. */
    static Map<String, Object> grid(Req req, List<Map<String, Object>> works) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : Db.page(req, works)) {
            Map<String, Object> u = Db.find("users", Db.s(w, "user_id"));
            String[] pk = pk(w);
            list.add(Db.row("id", w.get("id"), "song_name", Db.s(w, "name"), "instrument", Db.instruments(Db.s(w, "instrument"), " "),
                    "video", Db.s(w, "video"), "video_logo", Db.s(w, "video_logo"), "praisenum", String.valueOf(Db.likes(w)),
                    "user_logo", Db.s(u, "logo"), "user_id", Db.s(w, "user_id"), "isTop", "0", "type", pk[0], "pk_id", pk[1]));
        }
        return ok("", "list", list);
    }

    /**
     * A work's type and PK id: "2" in a running PK, "3" its PK is over, otherwise "1" open to a PK
     * challenge or "4" not. A PK from before the work was last published no longer counts.
     */
    static String[] pk(Map<String, Object> w) {
        Map<String, Object> last = null;
        for (Map<String, Object> p : Db.table("pks")) {
            boolean in = w.get("id").equals(Db.s(p, "work_id")) || w.get("id").equals(Db.s(p, "to_work_id"));
            if (in && Db.ms(p) >= Db.ms(w) && (last == null || Db.ms(p) >= Db.ms(last))) {
                last = p;
            }
        }
        if (last != null) {
            return new String[] {PkRoutes.running(last) ? "2" : "3", Db.s(last, "id")};
        }
        return new String[] {"1".equals(Db.s(w, "ispk")) ? "1" : "4", "0"};
    }

    static List<Map<String, Object>> published() {
        return Db.where("works", "published", true);
    }

    /** The published work named by video_id, or null. */
    static Map<String, Object> work(Req req) {
        return Db.work(req.get("video_id"));
    }

    /** The work named by video_id when the logged-in user owns it, or null. */
    static Map<String, Object> own(Req req) {
        Map<String, Object> u = req.user();
        Map<String, Object> w = work(req);
        return u != null && w != null && w.get("user_id").equals(u.get("id")) ? w : null;
    }
}
