// Stand-in for the maker's game server (login and order checks of the channel flow): it answers
// POST /ycsdk/rest/<channel>/<version>/<appTitle+extraSign>/<suffix> from the form it gets, and
// refuses a request whose sign doesn't match the app key it was given.
package localserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GameServerRoute implements MakerServer.Route {
    private final String appKey;

    public GameServerRoute(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public MakerServer.Reply answer(MakerServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 7 || !"ycsdk".equals(parts[1]) || !"rest".equals(parts[2])) return null;
        String base = parts[3] + parts[5] + parts[4];
        java.util.Map<String, String> p = request.params;
        switch (parts[6]) {
            case "login.do": {
                if (!signed(p, base + p.get("pport") + p.get("pword"))) return refuse("1001", "sign error");
                String account = p.getOrDefault("pport", "");
                if (account.isEmpty()) return refuse("1002", "empty account");
                String uid = md5(parts[3] + account).substring(0, 12);
                return MakerServer.Reply.json("{\"code\":\"0\",\"msg\":\"\",\"obj\":{\"uid\":\"" + uid + "\",\"passport\":\""
                        + account + "\",\"token\":\"" + md5(uid + p.get("sign")) + "\",\"rzType\":\"" + p.getOrDefault("rzType", "")
                        + "\",\"serverId\":\"" + p.getOrDefault("sid", "") + "\",\"ext\":\"\"}}");
            }
            case "createOrder.do": {
                if (!signed(p, base + p.get("cash") + p.get("shopId") + p.get("num") + p.get("prodNo"))) {
                    return refuse("1001", "sign error");
                }
                if (p.getOrDefault("shopId", "").isEmpty()) return refuse("2001", "empty product id");
                String orderNo = md5(p.get("uid") + p.get("prodNo") + p.get("shopId")).substring(0, 16);
                return MakerServer.Reply.json("{\"code\":\"0\",\"msg\":\"\",\"obj\":{\"orderNo\":\"" + orderNo + "\",\"shopId\":\""
                        + p.get("shopId") + "\",\"num\":\"" + p.get("num") + "\",\"cash\":\"" + p.get("cash") + "\",\"currency\":\""
                        + p.getOrDefault("orderCurrency", "") + "\",\"virAmount\":\"" + p.get("num") + "\",\"payUrl\":\""
                        + p.getOrDefault("notifyUrl", "") + "\",\"ext\":" + jsonText(p.getOrDefault("ext", "{}")) + "}}");
            }
            case "xinge_notify.do":
                if (!signed(p, base)) return refuse("1001", "sign error");
                return MakerServer.Reply.json("{\"code\":\"0\",\"msg\":\"bound " + p.get("token") + "\",\"obj\":{}}");
            default:
                return null;
        }
    }

    private boolean signed(java.util.Map<String, String> params, String text) {
        return md5(text + appKey).equals(params.get("sign"));
    }

    private static MakerServer.Reply refuse(String code, String msg) {
        return MakerServer.Reply.json("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"obj\":{}}");
    }

    private static String jsonText(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
