/*
 * Builds Value objects and Request headers. A Value carries either raw bytes under type tag 1 or,
 * under tag 2, a DEFLATE zip archive built entirely in memory. The two zip builders stream files
 * from disk into a ZipOutputStream backed by a ByteArrayOutputStream. They call finish() and pass
 * the bytes to Value, returning null on a missing file or an IOException. createRequest fills a
 * Request from the global Context and from DeviceToolkit queries. The getValueFrom helpers wrap
 * data already in memory and return null when there is nothing to wrap.
 */
package com.obbedex.bugfly.util;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.StaticInfo;
import com.obbedex.bugfly.packages.Request;
import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.proxy.DatabaseProxy;
import com.obbedex.bugfly.proxy.PrincipleProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageToolkit {

    /**
     * Zips one file into a single-entry archive. The entry is named after the file's own name, and
     * fileName is used only as the Value's key. A null or nonexistent file yields null, as does
     * any read or zip failure.
     */
    public static Value getValueByZipFile(String fileName, File file) {
        if (file == null)
            return null;
        if (!file.exists())
            return null;

        ByteArrayOutputStream byteArrInputStream = null;
        FileInputStream fis = null;
        ZipOutputStream zipOut = null;
        BufferedInputStream bin = null;
        try {
            byteArrInputStream = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            bin = new BufferedInputStream(fis);

            zipOut = new ZipOutputStream(byteArrInputStream);
            // DEFLATED is set explicitly; STORED entries would need their size and CRC known
            // before writing.
            zipOut.setMethod(ZipOutputStream.DEFLATED);

            zipOut.putNextEntry(new ZipEntry(file.getName()));
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            // Copies in 4 KB chunks until read reports end of stream.
            while ((len = bin.read(buffer)) > 0) {
                zipOut.write(buffer, 0, len);
            }
            zipOut.closeEntry();
            // finish() writes the zip central directory into the byte buffer; without it,
            // toByteArray would return an incomplete archive.
            zipOut.finish();
            return new Value((byte) 2, fileName, byteArrInputStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            Toolkit.closeQuietly(byteArrInputStream);
            Toolkit.closeQuietly(fis);
            Toolkit.closeQuietly(bin);
            Toolkit.closeQuietly(zipOut);
        }
    }

    /**
     * Convenience overload taking a path string; a null or empty path returns null before any File
     * is built.
     */
    public static Value getValueByZipFile(String fileName, String fileName2){
        if(Toolkit.isEmpty(fileName2)){
            return null;
        }
        return getValueByZipFile(fileName,new File(fileName2));
    }
    /**
     * Zips a file or a whole directory tree into one archive. A Stack gives depth-first traversal
     * without recursion, and only regular files become entries. Entry names are relative to the
     * parent of the root. For example, root /data/logs with file /data/logs/a/x.txt gives the
     * entry "logs/a/x.txt".
     */
    public static Value getValueByZipFileRecursive(String fileName, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String filePath = file.getParentFile().getAbsolutePath();
        // Ensures the prefix ends with a separator so stripping it leaves no leading slash. The
        // filesystem root "/" already ends with one and is left as is.
        if (!filePath.equals(File.separator)) {
            filePath += File.separator;
        }

        ByteArrayOutputStream byteArrInputStream = null;
        FileInputStream fis = null;
        BufferedInputStream bin = null;
        ZipOutputStream zipOut = null;
        try {
            Stack<File> fileStack = new Stack<File>();
            fileStack.push(file);
            byteArrInputStream = new ByteArrayOutputStream();
            zipOut = new ZipOutputStream(byteArrInputStream);
            zipOut.setMethod(ZipOutputStream.DEFLATED);

            do {
                File currentFile = fileStack.pop();
                if (currentFile.isDirectory()) {
                    File[] list = currentFile.listFiles();
                    // listFiles returns null for unreadable directories, and those are skipped
                    // rather than failing the whole archive.
                    if (list != null) {
                        for (File f : list) {
                            fileStack.push(f);
                        }
                    }
                } else {
                    String subFilePath = currentFile.getAbsolutePath().replace(filePath, "");
                    zipOut.putNextEntry(new ZipEntry(subFilePath));

                    fis = new FileInputStream(currentFile);
                    bin = new BufferedInputStream(fis);

                    byte[] buffer = new byte[1024 * 4];
                    int len = 0;
                    while ((len = bin.read(buffer)) > 0) {
                        zipOut.write(buffer, 0, len);
                    }
                    // Each file's streams are closed here as soon as it is copied, so only one
                    // file is open at a time; the finally block covers a failure mid-copy.
                    Toolkit.closeQuietly(bin);
                    Toolkit.closeQuietly(fis);
                }
                zipOut.closeEntry();
                zipOut.flush();
            } while (fileStack.size() > 0);

            zipOut.finish();
            return new Value((byte) 2, fileName, byteArrInputStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            Toolkit.closeQuietly(byteArrInputStream);
            Toolkit.closeQuietly(fis);
            Toolkit.closeQuietly(bin);
            Toolkit.closeQuietly(zipOut);
        }
    }

    /**
     * Assembles a request header for the given command. Every field comes from the global
     * Context's static info, its database and principle proxies, and DeviceToolkit, so all of
     * these must be available before calling. A fresh reserved map is created per request, and
     * uploadTime is the current wall-clock time.
     */
    public static Request createRequest(int cmd) {
        Request request = new Request();
        Context context = Context.global();
        StaticInfo staticInfo = context.getStaticInfo();
        DatabaseProxy databaseProxy = context.getDatabaseProxy();
        PrincipleProxy principleProxy = context.getPrincipleProxy();
        request.platformId = 1;
        request.prodId = context.getBugflyId();
        request.bundleId = staticInfo.getPackage();
        request.version = staticInfo.AppVersion;
        request.channel = staticInfo.Channel;
        request.sdkVer = "3.7.0";
        request.cmd = cmd;
        request.model = DeviceToolkit.getModel();
        request.osVer = DeviceToolkit.getSystemVersion();
        request.reserved = new HashMap<>();
        request.sessionId = context.getUUID();
        request.strategylastUpdateTime = principleProxy.getLastPrincipleReachedAt();
        request.deviceId = staticInfo.DeviceId;
        request.apn = DeviceToolkit.getNetworkType();
        request.uploadTime = System.currentTimeMillis();
        // androidId reuses the same DeviceId as deviceId, and networkType below copies apn.
        request.androidId = staticInfo.DeviceId;
        request.networkType = request.apn;
        request.sdkId = "com.obbedex.bugfly";
        // The reserved map holds the extra string attributes. Booleans and the boot time are
        // stored through String.valueOf, and several keys carry fixed values.
        request.reserved.put("A26", DeviceToolkit.getDistribution());
        request.reserved.put("A60", "");
        request.reserved.put("A61", DeviceToolkit.getBuildSerial());
        request.reserved.put("A62", String.valueOf(DeviceToolkit.isSimulator()));
        request.reserved.put("A63", String.valueOf(DeviceToolkit.isRooted()));
        request.reserved.put("F11", String.valueOf(databaseProxy.isOpend()));
        request.reserved.put("F12", "false");
        request.reserved.put("G1", ApplicationToolkit.getSignature());
        request.reserved.put("A64", "");
        request.reserved.put("G2", DeviceToolkit.getMMCBlk0Info());
        request.reserved.put("G3", DeviceToolkit.getSimulatorInfo());
        request.reserved.put("G4", DeviceToolkit.getDebuggerInfo());
        request.reserved.put("G5", DeviceToolkit.getPowerInfo());
        request.reserved.put("G6", DeviceToolkit.getSimCardState());
        request.reserved.put("G7", String.valueOf(DeviceToolkit.getBootTime()));
        request.reserved.put("D3", staticInfo.AppLabel);
        request.reserved.put("G15", "");
        request.reserved.put("D4", "0");
        return request;
    }

    /**
     * Wraps raw bytes as a type 1 Value; null or zero-length input yields null.
     */
    public static Value getValueFrom(String key, byte[] value) {
        return (value != null && value.length != 0) ? new Value((byte) 1, key, value) : null;
    }

    /**
     * Encodes the string as UTF-8 into a type 1 Value; null or empty strings yield null.
     */
    public static Value getValueFrom(String key, String value) {
        return Toolkit.isEmpty(value) ? null : new Value((byte) 1, key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps bytes that are already zipped under type 2. Only null is rejected, so an empty array
     * still produces a Value.
     */
    public static Value getValueFromZipped(String key, byte[] value) {
        return value == null ? null : new Value((byte) 2, key, value);
    }

}
