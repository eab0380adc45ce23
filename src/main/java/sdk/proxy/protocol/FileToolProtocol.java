package sdk.proxy.protocol;

import java.io.File;
import java.io.InputStream;

/** Files of the SDK: the game-info file, MD5s, directory removal. */
public interface FileToolProtocol {
    void saveGameInfo(String info);
    String readFile();
    void writeFile(String content);
    String getFileMD5ToString(File file);
    String getFileMD5ToString(InputStream inputStream);
    void deleteAllFilesOfDir(File dir);
}
