/*
 * Reads and writes two fixed JSON files in the app's private files directory and computes MD5
 * digests; each write replaces the file's whole content.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.FileToolProtocol
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * The SDK's files: the proxy-info file (kept by ProjectToolComponent), the game-info file, MD5s.
 */
class FileToolComponent : ServiceComponent(), FileToolProtocol {

    private fun file(name: String) = File(context.filesDir, name)

    override fun saveGameInfo(info: String) = file("sdk_game_info.json").writeText(info)

    override fun readFile(): String = file("sdk_proxy_info.json").let { if (it.exists()) it.readText() else "" }

    override fun writeFile(content: String) = file("sdk_proxy_info.json").writeText(content)

    /**
     * A directory or a missing path gives "" instead of a digest.
     */
    override fun getFileMD5ToString(file: File): String = if (file.isFile) getFileMD5ToString(FileInputStream(file)) else ""

    override fun getFileMD5ToString(inputStream: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        // use closes the stream when reading ends or fails, including the stream opened above for
        // a File.
        inputStream.use { stream ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = stream.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each of the 16 digest bytes becomes two lower-case hex digits, so the result is always
        // 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    override fun deleteAllFilesOfDir(dir: File) {
        dir.deleteRecursively()
    }
}
