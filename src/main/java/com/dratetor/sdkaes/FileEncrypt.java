/*
 * Command-line and library helper that reads a whole file into memory, passes the bytes through
 * AESUtils to encrypt or decrypt them, and writes the result to another file. main checks the mode
 * argument, "e" or "d", collects the -i and -o paths, and prints usage on any missing or malformed
 * argument. PkgEncrypt also uses the file helpers. I/O errors are printed rather than thrown, and
 * a null byte array marks a failed read.
 */
package com.dratetor.sdkaes;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileEncrypt {
    public static final String ENCRYPT = "e";
    public static final String DECRYPT = "d";
    /**
     * 256 * 1024 = 262144 bytes, used both as the read chunk and as the initial capacity of the
     * in-memory buffer.
     */
    public static final int DOWNLOAD_BUFFER_SIZE = 256*1024;

    public static void main(String[] args) {
        if (args == null || args.length == 0) {
            printCmd();
            return;
        }

        boolean isEncrypt;

        if (ENCRYPT.equals(args[0])) {
            isEncrypt = true;
        } else if (DECRYPT.equals(args[0])) {
            isEncrypt = false;
        } else {
            printCmd();
            return;
        }

        String inputPath = null;
        String outputPath = null;
        try {
            // Flags may come in any order after the mode; if a flag repeats, the last value wins.
            for (int i = 1; i < args.length; i++) {
                if ("-i".equals(args[i])) {
                    // A flag given as the final argument has no value, so this throws
                    // ArrayIndexOutOfBoundsException, which is caught below to print usage.
                    inputPath = args[i + 1];
                } else if ("-o".equals(args[i])) {
                    outputPath = args[i + 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            printCmd();
            return;
        }

        // Both paths are required; if either is unset, the usage text is printed.
        if (inputPath == null || outputPath == null) {
            printCmd();
            return;
        }

        if (isEncrypt) {
            encryptFile(inputPath, outputPath);
        } else {
            decryptFile(inputPath, outputPath);
        }
    }

    public static void encryptFile(String inputPath, String outputPath) {
        byte[] bytes = fileToByteArray(inputPath);
        if (bytes == null) {
            System.out.println("file convert failure");
            return;
        }

        byte[] encryptBytes = AESUtils.encrypt(bytes);
        byteArrayToFile(encryptBytes, outputPath);
    }

    public static void encryptFile(File inputFile, File outputFile) {
        byte[] bytes = fileToByteArray(inputFile);
        if (null == bytes) {
            System.out.println("file convert failure");
            return;
        }

        byte[] encryptBytes = AESUtils.encrypt(bytes);
        byteArrayToFile(encryptBytes, outputFile);
    }

    public static void decryptFile(String inputPath, String outputPath) {
        byte[] bytes = fileToByteArray(inputPath);
        if (bytes == null) {
            System.out.println("file convert failure");
            return;
        }

        byte[] decrypted = AESUtils.decrypt(bytes);
        byteArrayToFile(decrypted, outputPath);
    }

    public static void decryptFile(File inputFile, File outputFile) {
        byte[] bytes = fileToByteArray(inputFile);
        if (null == bytes) {
            System.out.println("file convert failure");
            return;
        }

        byte[] decrypted = AESUtils.decrypt(bytes);
        byteArrayToFile(decrypted, outputFile);
    }

    public static byte[] fileToByteArray(String inputPath) {
        // Resolved against the working directory so the path is absolute.
        return fileToByteArray(new File(inputPath).getAbsoluteFile());
    }

    public static byte[] fileToByteArray(File file) {
        InputStream input = null;
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        try {
            input = new FileInputStream(file);
            bos = new ByteArrayOutputStream(DOWNLOAD_BUFFER_SIZE);
            byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
            int count;
            // Reads until end of stream, copying only the count actually read each time, so a
            // short last chunk adds no stray bytes.
            while ((count = input.read(data, 0, DOWNLOAD_BUFFER_SIZE)) != -1) {
                bos.write(data, 0, count);
            }

            // Stays null if the file is missing or unreadable, which the callers treat as failure.
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(input);
            closeIO(bos);
        }

        return bytes;
    }

    public static void byteArrayToFile(byte[] bytes, String output) {
        // Making the path absolute gives the file a parent, which the directory check in the next
        // method needs.
        byteArrayToFile(bytes, new File(output).getAbsoluteFile());
    }

    public static void byteArrayToFile(byte[] bytes, File file) {
        // Missing parent directories are created so the output can be written into a new folder.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        BufferedOutputStream bos = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it and closes the underlying file stream.
            closeIO(bos);
        }
    }

    private static void printCmd() {
        System.out.println("please input corrent params~");
        System.out.println("AES encrypt: java -jar aes.jar e -i inputPath -o outputPath");
        System.out.println("AES decrypt: java -jar aes.jar d -i inputPath -o outputPath");
    }

    /**
     * Close failures are only printed, so cleanup never masks the result.
     */
    private static void closeIO(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
