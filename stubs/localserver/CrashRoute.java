// Stand-in for the maker's crash-upload server (the "RqdServer/sync" endpoint the crash reporter posts to), as a
// route of MakerServer: any POST under /bugfly. It decodes the upload with the reporter's own serializer
// (Envelope -> EnvelopeDetail "detail" -> Request -> CrashList for cmd 830), records it, prints a line per crash
// ("[crash] type exception: message xcount"), and answers the way
// ServerProxy reads it: a Response with result 0 and cmd 510 carrying the reporting Strategy set below.
package localserver;

import com.obbedex.bugfly.packages.CrashList;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Response;
import com.obbedex.bugfly.packages.Strategy;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashRoute implements MakerServer.Route {
    /** One decoded upload. crashes is set for cmd 830 only. */
    public static final class Upload {
        public final String path;
        public final Map<String, String> headers;
        public final com.obbedex.bugfly.packages.Request request;
        public final CrashList crashes;
        public final long receivedAt = System.currentTimeMillis();

        Upload(String path, Map<String, String> headers, com.obbedex.bugfly.packages.Request request, CrashList crashes) {
            this.path = path;
            this.headers = headers;
            this.request = request;
            this.crashes = crashes;
        }
    }

    public static final List<Upload> RECEIVED = new CopyOnWriteArrayList<>();
    /** The strategy every answer carries: reporting on or off, and the URL to upload to next ("" keeps it). */
    public static volatile boolean enable = true;
    public static volatile String url = "";

    @Override
    public MakerServer.Reply answer(MakerServer.Request request) {
        if (!"POST".equals(request.method) || !request.path.startsWith("/bugfly")) return null;
        com.obbedex.bugfly.packages.Request upload = new com.obbedex.bugfly.packages.Request();
        CrashList crashes = null;
        try {
            Envelope envelope = new Envelope();
            envelope.fromPacket(request.body);
            EnvelopeDetail detail = new EnvelopeDetail();
            detail.from(envelope.sBuffer);
            upload.fromPacket(detail.paper.get("detail"));
            if (upload.cmd == 830) {
                crashes = new CrashList();
                crashes.from(upload.sBuffer);
                for (com.obbedex.bugfly.packages.Crash crash : crashes.list) {
                    System.out.println("[crash] " + crash.type + " " + crash.exception + ": " + crash.message
                            + " x" + crash.count);
                }
            }
        } catch (RuntimeException e) {
            return new MakerServer.Reply(400, "text/plain", ("undecodable upload: " + e).getBytes(StandardCharsets.UTF_8));
        }
        RECEIVED.add(new Upload(request.path, request.headers, upload, crashes));

        Strategy strategy = new Strategy();
        strategy.enable = enable;
        strategy.url = url;
        Response response = new Response();
        response.result = 0;
        response.cmd = 510;
        response.sBuffer = strategy.toByteArray();
        Map<String, byte[]> paper = new HashMap<>();
        paper.put("detail", response.toPacket());
        EnvelopeDetail detail = new EnvelopeDetail();
        detail.paper = paper;
        Envelope envelope = new Envelope();
        envelope.iVersion = 1;
        envelope.iRequestId = 1;
        envelope.sServantName = "RqdServer";
        envelope.sFuncName = "sync";
        envelope.context = new HashMap<>();
        envelope.status = new HashMap<>();
        envelope.sBuffer = detail.toByteArray();
        return new MakerServer.Reply(200, "application/octet-stream", envelope.toPacket());
    }
}
