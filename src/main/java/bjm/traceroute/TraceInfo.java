package bjm.traceroute;

/** One hop of a trace: its address ("*" when it did not answer) and its round trip ("0.071ms", "" unknown). */
public class TraceInfo {
    private final String ip;
    private final String time;

    public TraceInfo(String ip, String time) {
        this.ip = ip;
        this.time = time;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }
}
