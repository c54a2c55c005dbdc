/*
 * Part of the API server stand-in (see ApiServer): the circle routes and center/delDynamic. A post
 * (table posts) keeps the URLs of its uploaded photos in pics; addcirclepic keeps the photos in a
 * post not yet published (published false), whose id is the pid that addcircle publishes with the
 * text. Likes and comments are rows of kind "post"; a reply's to_id is the user replied to.
 * The all and followed feeds carry the published works of the users they cover too, as items of
 * type "2" (posts are type "1"). Feeds and comments come newest first, ten to a page.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class CircleRoutes {
    static void register(ApiServer s) {
        s.route("circle/addcirclepic", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<String> pics = new ArrayList<>();
            for (int i = 0; req.file("pic[" + i + "]") != null; i++) {
                pics.add(req.file("pic[" + i + "]"));
            }
            if (pics.isEmpty()) {
                return fail("上传失败");
            }
            Map<String, Object> p = Db.insert("posts", "user_id", u.get("id"), "content", "", "pics", pics, "published", false);
            return ok("上传成功", "pid", p.get("id"), "path", pics.get(0), "url", pics.get(0));
        });
        s.route("circle/addcircle", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("请填写文字");
            }
            Map<String, Object> p = req.get("logo").isEmpty()
                    ? Db.insert("posts", "user_id", u.get("id"), "pics", new ArrayList<String>(), "published", false)
                    : Db.find("posts", req.get("logo"));
            if (p == null || !p.get("user_id").equals(u.get("id")) || !Boolean.FALSE.equals(p.get("published"))) {
                return fail("图片不存在，请重新上传");
            }
            p.put("content", req.get("content"));
            p.put("published", true);
            p.put("time", System.currentTimeMillis());
            return ok("发布成功", "id", p.get("id"));
        });
        s.route("circle/allcircle", req -> feed(req, p -> true, true));
        s.route("circle/attentioncircle", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Set<String> followed = new HashSet<>();
            for (Map<String, Object> f : Db.where("follows", "user_id", u.get("id"))) {
                followed.add(Db.s(f, "to_id"));
            }
            return feed(req, p -> followed.contains(Db.s(p, "user_id")), true);
        });
        s.route("circle/seekcircle", req -> feed(req, p -> Db.s(p, "content").contains(req.get("seek").trim()), false));
        s.route("circle/dynamicshow", req -> {
            Map<String, Object> p = post(req.get("id"));
            if (p == null) {
                return fail("该动态不存在");
            }
            Map<String, Object> author = Db.find("users", Db.s(p, "user_id"));
            List<Map<String, Object>> praise = new ArrayList<>();
            for (Map<String, Object> l : Db.where("likes", "kind", "post", "target", p.get("id"))) {
                Map<String, Object> u = Db.find("users", Db.s(l, "user_id"));
                praise.add(Map.of("praise_id", Db.s(u, "id"), "praise_logo", Db.s(u, "logo"), "praise_identity", Db.s(u, "identity")));
            }
            return ok("", "user_id", Db.s(p, "user_id"), "user_logo", Db.s(author, "logo"), "user_name", Db.s(author, "name"),
                    "identity", Db.s(author, "identity"), "content", Db.s(p, "content"), "add_time", Db.time(p),
                    "is_praise", liked("post", p, req.user()), "pic", p.get("pics"), "praise", praise, "comment", comments(req, p));
        });
        s.route("circle/circlecomment", req -> {
            Map<String, Object> p = post(req.get("id"));
            if (p == null) {
                return fail("该动态不存在");
            }
            return ok("", "id", p.get("id"), "content", Db.s(p, "content"), "pic", p.get("pics"), "comment", comments(req, p));
        });
        s.route("circle/circlepraise", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> p = post(req.get("id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (p == null) {
                return fail("该动态不存在");
            }
            return Db.toggle("likes", "kind", "post", "target", p.get("id"), "user_id", u.get("id")) ? ok("点赞成功") : ok("取消赞成功");
        });
        s.route("circle/commentcircle", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> p = post(req.get("id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (p == null) {
                return fail("该动态不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            // The app names the author of the comment replied to, who must have commented here.
            if (!req.get("to_id").isEmpty() && Db.where("comments", "kind", "post", "target", p.get("id"), "user_id", req.get("to_id")).isEmpty()) {
                return fail("回复的评论不存在");
            }
            Db.insert("comments", "kind", "post", "target", p.get("id"), "user_id", u.get("id"), "content", req.get("content"), "to_id", req.get("to_id"));
            return ok("评论成功");
        });
        s.route("center/delDynamic", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> p = post(req.get("id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (p == null) {
                return fail("该动态不存在");
            }
            if (!p.get("user_id").equals(u.get("id"))) {
                return fail("只能删除自己的动态");
            }
            Db.table("posts").remove(p);
            Db.table("likes").removeAll(Db.where("likes", "kind", "post", "target", p.get("id")));
            Db.table("comments").removeAll(Db.where("comments", "kind", "post", "target", p.get("id")));
            return ok("删除成功");
        });
    }

    /** A published post by id, or null. */
    private static Map<String, Object> post(String id) {
        Map<String, Object> p = Db.find("posts", id);
        return p == null || Boolean.FALSE.equals(p.get("published")) ? null : p;
    }

    /**
     * One page (field page, from 1) of the published posts that pass, with the published works that
     * pass when withWorks, newest first, as parseAllcircle reads them.
     */
    private static Map<String, Object> feed(Req req, Predicate<Map<String, Object>> which, boolean withWorks) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : Db.table("posts")) {
            if (!Boolean.FALSE.equals(p.get("published")) && which.test(p)) {
                posts.add(p);
            }
        }
        if (withWorks) {
            posts.addAll(ConcertRoutes.published().stream().filter(which).toList());
        }
        Map<String, Object> me = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : Db.page(req, Db.newest(posts))) {
            boolean work = !p.containsKey("pics"); // a work: its name, its cover, its likes and comments
            String kind = work ? "work" : "post";
            Map<String, Object> author = Db.find("users", Db.s(p, "user_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.get("id"));
            m.put("type", work ? "2" : "1");
            m.put("voide_id", work ? p.get("id") : "");
            m.put("user_id", Db.s(p, "user_id"));
            m.put("user_logo", Db.s(author, "logo"));
            m.put("user_name", Db.s(author, "name"));
            m.put("content", Db.s(p, work ? "name" : "content"));
            m.put("add_time", Db.time(p));
            m.put("is_praise", liked(kind, p, me));
            m.put("praise", String.valueOf(Db.where("likes", "kind", kind, "target", p.get("id")).size()));
            m.put("comment", String.valueOf(Db.where("comments", "kind", kind, "target", p.get("id")).size()));
            m.put("pic", work ? List.of(Db.s(p, "video_logo")) : p.get("pics"));
            list.add(m);
        }
        return ok("", "list", list);
    }

    /** A page of the post's comments, as parseDynamicshow and parseCircleComment read them. */
    private static List<Map<String, Object>> comments(Req req, Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Db.page(req, Db.newest(Db.where("comments", "kind", "post", "target", p.get("id"))))) {
            Map<String, Object> from = Db.find("users", Db.s(c, "user_id"));
            Map<String, Object> to = Db.find("users", Db.s(c, "to_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("from_id", Db.s(from, "id"));
            m.put("from_logo", Db.s(from, "logo"));
            m.put("from_name", Db.s(from, "name"));
            m.put("from_identity", Db.s(from, "identity"));
            m.put("to_id", Db.s(to, "id"));
            m.put("to_name", Db.s(to, "name"));
            m.put("to_logo", Db.s(to, "logo"));
            m.put("text", Db.s(c, "content"));
            m.put("time", Db.time(c));
            out.add(m);
        }
        return out;
    }

    private static String liked(String kind, Map<String, Object> p, Map<String, Object> user) {
        return user != null && !Db.where("likes", "kind", kind, "target", p.get("id"), "user_id", user.get("id")).isEmpty() ? "1" : "0";
    }
}
