// Stand-in for the maker's collector server: the beacons HttpUtils sends, GET <collect domain>/_x.gif?<fields>, are
// recorded here and answered as a tracking pixel is, with a 1x1 GIF; any other path is not this route's.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class CollectRoute implements MakerServer.Route {
    private static final Pattern EVENT = Pattern.compile(".*/_[a-z]+\\.gif");
    private static final byte[] PIXEL = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
            0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    /** The events received, in order of arrival. */
    public final List<MakerServer.Request> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public MakerServer.Reply answer(MakerServer.Request request) {
        if (!"GET".equals(request.method) || !EVENT.matcher(request.path).matches()) return null;
        events.add(request);
        System.out.println("[collect] " + request.path + " " + request.params);
        return new MakerServer.Reply(200, "image/gif", PIXEL);
    }
}
