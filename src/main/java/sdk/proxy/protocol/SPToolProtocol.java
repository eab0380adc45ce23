/*
 * Declares access to the SDK's preferences. The plain forms take no file name, while the
 * BySpFileName forms name the preferences file on every call. Only String and int values are
 * declared.
 */
package sdk.proxy.protocol;

/** The SDK's shared preferences. */
public interface SPToolProtocol {
    String getString(String key);
    String getString(String key, String defValue);
    String getStringWithSave(String key, String defValue);
    String getStringBySpFileName(String spFileName, String key, String defValue);
    void setString(String key, String value);
    void setStringBySpFileName(String spFileName, String key, String value);
    void setIntBySpFileName(String spFileName, String key, int value);
    int getIntBySpFileName(String spFileName, String key, int defValue);
    void clear();
    void clearBySpFileName(String spFileName);
}
