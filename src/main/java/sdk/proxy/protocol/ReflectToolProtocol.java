package sdk.proxy.protocol;

/** The app's resources by name. */
public interface ReflectToolProtocol {
    /** The id of the drawable of that name, 0 when there is none. */
    int getDrawableId(String name);
}
