package sdk.proxy.protocol;

/** The channel's packaging values by key (adCode, gdtCode, plugins...); null when the package has none. */
public interface ChannelToolProtocol {
    String get(String key);
}
