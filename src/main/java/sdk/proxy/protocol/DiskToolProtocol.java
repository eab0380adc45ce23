package sdk.proxy.protocol;

/** Storage space in KB: of external storage when asked, else of the data partition. */
public interface DiskToolProtocol {
    long totalSpace(boolean external);
    long availableSpace(boolean external);
}
