package sdk.proxy.protocol;

/** Device integrity checks, and the check of a plugin's params against sdk.xml. */
public interface CheckToolProtocol {
    boolean checkIsRoot();
    boolean checkIsXposedExist();
    void checkComponentParams(String name, String json);
}
