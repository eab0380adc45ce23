// Stand-in for the maker's patch download server (code push): GET /patch/<name> answers the file of that name from
// the directory the route was given (where a test or run put the patch it made); 404 when there is none.
package localserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class PatchRoute implements MakerServer.Route {
    private static final String PREFIX = "/patch/";
    private final File dir;

    public PatchRoute(File dir) {
        this.dir = dir;
    }

    @Override
    public MakerServer.Reply answer(MakerServer.Request request) throws IOException {
        if (!"GET".equals(request.method) || !request.path.startsWith(PREFIX)) return null;
        String name = request.path.substring(PREFIX.length());
        File file = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.isFile()) {
            return new MakerServer.Reply(404, "text/plain", ("no patch " + name).getBytes());
        }
        return new MakerServer.Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
