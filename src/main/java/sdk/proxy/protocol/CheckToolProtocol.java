package sdk.proxy.protocol;

/** Device integrity checks. */
public interface CheckToolProtocol {
    boolean checkIsRoot();
    boolean checkIsXposedExist();
}
