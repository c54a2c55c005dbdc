/*
 * Part of the API server stand-in (see ApiServer): the odeum/* routes of recording and PK: a work's
 * upload and publication.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.Map;

class PkRoutes {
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
            if (req.get("video_name").isEmpty() || req.get("instrument").isEmpty()) {
                return fail("请填写作品名称并选择乐器");
            }
            w.put("name", req.get("video_name"));
            w.put("instrument", req.get("instrument"));
            w.put("ispk", "1".equals(req.get("isPk")) ? "1" : "0");
            w.put("content", req.get("content"));
            w.put("published", true);
            w.put("time", System.currentTimeMillis());
            return ok("发布成功", "id", w.get("id"), "video_id", w.get("id"), "video", w.get("video"),
                    "video_logo", w.get("video_logo"));
        });
    }
}
