// Stand-in for the maker's push server: it answers POST /npush/<appTitle+extraSign>/reg.do (a device's push token
// bound to its id) and integration.do (the same token put on the test-push list) from the form it gets, and refuses
// a request whose sign doesn't match the app key it was given.
package localserver;

import java.util.Map;

public final class PushRoute implements MakerServer.Route {
    private final String appKey;

    public PushRoute(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public MakerServer.Reply answer(MakerServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !"npush".equals(parts[1])) return null;
        if (!"reg.do".equals(parts[3]) && !"integration.do".equals(parts[3])) return null;
        Map<String, String> p = request.params;
        String sign = GameServerRoute.md5(p.getOrDefault("oprAlias", "") + parts[2] + p.getOrDefault("version", "") + appKey);
        if (!sign.equals(p.get("sign"))) return reply("1001", "sign error", "");
        // The token comes as "<token>`<platform>".
        String[] token = p.getOrDefault("token", "").split("`");
        if (token.length != 2 || token[0].isEmpty() || token[1].isEmpty()) return reply("1002", "bad token", "");
        if (p.getOrDefault("mac", "").isEmpty()) return reply("1003", "empty device id", "");
        return reply("0", "", "{\"mac\":\"" + p.get("mac") + "\",\"platform\":\"" + token[1] + "\",\"lang\":\""
                + p.getOrDefault("lang", "") + "\"}");
    }

    private static MakerServer.Reply reply(String code, String msg, String obj) {
        return MakerServer.Reply.json("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"obj\":"
                + (obj.isEmpty() ? "{}" : obj) + "}");
    }
}
