package sdk.proxy.protocol;

/** App resources looked up by name; 0 when there is none. */
public interface ReflectToolProtocol {
    int getDrawableId(String name);
}
