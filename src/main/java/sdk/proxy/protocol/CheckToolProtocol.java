package sdk.proxy.protocol;

/** Device integrity checks. */
public interface CheckToolProtocol {
    boolean checkIsRoot();
    boolean checkIsXposedExist();
    /** Logs a plugin's parameters, so a wrong configuration shows in the log. */
    void checkComponentParams(String name, String params);
}
