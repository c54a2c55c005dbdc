/*
 * Part of the API server stand-in (see ApiServer): the flockchat routes.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChatRoutes {
    static void register(ApiServer s) {
        // A group's members: "member" holds their chat ids (hx_id), comma-separated.
        s.route("flockchat/member", req -> {
            if (req.user() == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String hxId : req.get("member").split(",")) {
                for (Map<String, Object> u : Db.where("users", "hx_id", hxId.trim())) {
                    list.add(Map.of("user_id", Db.s(u, "id"), "hx_id", Db.s(u, "hx_id"), "accounts", Db.s(u, "accounts"),
                            "name", Db.s(u, "name"), "logo", Db.s(u, "logo")));
                }
            }
            return ok("", "list", list);
        });
    }
}
