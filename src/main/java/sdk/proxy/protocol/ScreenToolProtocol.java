package sdk.proxy.protocol;

/** The screen's size and orientation. */
public interface ScreenToolProtocol {
    String getScreen();
    String getWidth();
    String getHeight();
    boolean screenOrientation();
}
