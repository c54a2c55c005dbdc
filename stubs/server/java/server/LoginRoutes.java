/*
 * Part of the API server stand-in (see ApiServer): the login/* routes.
 */
package server;

import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LoginRoutes {
    static void register(ApiServer s) {
        s.route("login/startPage", req -> ok("", "photo", req.url(Db.s(Db.table("startPage").get(0), "photo"))));
        s.route("login/guidePage", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : Db.table("guide")) {
                list.add(Map.of("content", Db.s(g, "content"), "photo", req.url(Db.s(g, "photo"))));
            }
            return ok("", "list", list);
        });
    }
}
