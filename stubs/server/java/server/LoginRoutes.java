/*
 * Part of the API server stand-in (see ApiServer): the login/* routes (the agreement as an HTML page) and
 * the instrument categories.
 * It stands in for the SMS gateway too: sendCode makes a code, keeps it (table codes) and logs it.
 */
package server;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class LoginRoutes {
    private static final Random RANDOM = new Random();

    static void register(ApiServer s) {
        s.route("login/startPage", req -> ok("", "photo", req.url(Db.s(Db.table("startPage").get(0), "photo"))));
        s.route("login/guidePage", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : Db.table("guide")) {
                list.add(Map.of("content", Db.s(g, "content"), "photo", req.url(Db.s(g, "photo"))));
            }
            return ok("", "list", list);
        });
        s.route("login/sendCode", req -> {
            String accounts = req.get("accounts");
            boolean taken = !Db.where("users", "accounts", accounts).isEmpty();
            if ("1".equals(req.get("type")) && taken) {
                return fail("该账号已注册");
            }
            if ("2".equals(req.get("type")) && !taken) {
                return fail("该账号不存在");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Db.table("codes").removeAll(Db.where("codes", "accounts", accounts, "type", req.get("type")));
            Db.insert("codes", "accounts", accounts, "code", code, "type", req.get("type"));
            System.out.println("SMS to " + accounts + ": 验证码 " + code);
            return ok("验证码已发送");
        });
        s.route("login/register", req -> {
            String accounts = req.get("accounts");
            if (accounts.isEmpty() || req.get("password").isEmpty()) {
                return fail("账号和密码不能为空");
            }
            if (!Db.where("users", "accounts", accounts).isEmpty()) {
                return fail("该账号已注册");
            }
            if (!accounts.contains("@") && Db.where("codes", "accounts", accounts, "type", "1", "code", req.get("code")).isEmpty()) {
                return fail("验证码错误");
            }
            String pic = req.file("pic");
            Map<String, Object> u = Db.insert("users", "accounts", accounts, "password", req.get("password"),
                    "token", UUID.randomUUID().toString(), "name", req.get("name"), "logo", pic == null ? "" : pic,
                    "identity", req.get("identity"), "gender", req.get("gender"), "province", req.get("province"),
                    "city", req.get("city"), "instrument", req.get("instrument"), "longitude", req.get("longitude"),
                    "latitude", req.get("latitude"), "isopen", "0", "certification", "0", "vipclass", "0");
            u.put("hx_id", "cp" + u.get("id"));
            return userReply("注册成功", u);
        });
        s.route("login/doLogin", req -> {
            List<Map<String, Object>> found = Db.where("users", "accounts", req.get("accounts"));
            if (req.get("accounts").isEmpty() || req.get("password").isEmpty()) {
                return fail("请输入账号和密码");
            }
            if (found.isEmpty() || !req.get("password").equals(found.get(0).get("password"))) {
                return fail("账号或密码错误");
            }
            Map<String, Object> u = found.get(0);
            u.put("token", UUID.randomUUID().toString());
            return userReply("登录成功", u);
        });
        s.route("login/forgetPassword", req -> {
            List<Map<String, Object>> found = Db.where("users", "accounts", req.get("accounts"));
            if (found.isEmpty()) {
                return fail("该账号不存在");
            }
            if (Db.where("codes", "accounts", req.get("accounts"), "type", "2", "code", req.get("code")).isEmpty()) {
                return fail("验证码错误");
            }
            found.get(0).put("password", req.get("password"));
            return ok("密码已重置");
        });
        s.route("login/userAgreement", req -> {
            Map<String, Object> a = Db.table("agreement").get(0);
            return "<html><head><meta charset=\"utf-8\"><title>" + Db.s(a, "title") + "</title></head><body><h3>"
                    + Db.s(a, "title") + "</h3><p>" + Db.s(a, "content").replace("\n", "</p><p>") + "</p></body></html>";
        });
        // the avatar of the logged-in user: an uploaded picture (pic[0], as UploadManyFile type 1 sends) or a logo URL
        s.route("login/uploadLogo", req -> {
            Map<String, Object> u = req.user();
            String logo = req.file("pic[0]") != null ? req.file("pic[0]") : req.get("logo");
            if (u == null) {
                return fail("请先登录");
            }
            if (logo.isEmpty()) {
                return fail("请选择头像");
            }
            u.put("logo", logo);
            return ok("上传成功", "user_id", u.get("id"), "logo", logo);
        });
        s.route("homepage/musInstrument", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Db.table("instrumentCategories")) {
                List<Map<String, Object>> info = new ArrayList<>();
                for (Map<String, Object> i : Db.where("instruments", "category", c.get("name"))) {
                    info.add(Map.of("id", i.get("id"), "name", i.get("name")));
                }
                list.add(Map.of("instrument", c.get("name"), "info", info));
            }
            return ok("", "list", list);
        });
    }

    /** The login reply: the user's record as ParserFactory.parserLogin reads it. */
    static Map<String, Object> userReply(String message, Map<String, Object> u) {
        Map<String, Object> m = ok(message, "user_id", u.get("id"), "num", String.valueOf(10000 + Integer.parseInt(Db.s(u, "id"))));
        for (String k : new String[] {"accounts", "token", "name", "logo", "hx_id", "instrument", "gender", "identity",
                "longitude", "latitude", "province", "city", "isopen", "certification", "vipclass"}) {
            m.put(k, Db.s(u, k));
        }
        m.put("isvip", Db.vipDays(u) > 0 ? "1" : "0");
        m.put("vipday", String.valueOf(Db.vipDays(u)));
        m.put("hx_uuid", Db.s(u, "hx_id"));
        return m;
    }
}
