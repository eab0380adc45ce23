/*
 * Command-line tool that XORs a file's bytes with a repeating key and writes the result. Arguments
 * follow FileEncrypt's form of e or d, -i and -o, plus an optional -k that replaces the key for
 * the run. File reads and writes go through FileEncrypt's helpers. simpleEncrypt and simpleDecrypt
 * do the same arithmetic, so decrypting with the same key restores the input.
 */
package com.dratetor.sdkaes;

import java.nio.charset.StandardCharsets;

public class PkgEncrypt {
    /**
     * Static and mutable: a -k argument overwrites it before either file method reads it.
     */
    private static String KEY = "PKG_KEY_PLACEHOLDER";

    public static void main(String[] args) {
        if (args == null || args.length == 0) {
            printCmd();
            return;
        }

        boolean isEncrypt;

        if ("e".equals(args[0])) {
            isEncrypt = true;
        } else if ("d".equals(args[0])) {
            isEncrypt = false;
        } else {
            printCmd();
            return;
        }

        String inputPath = null;
        String outputPath = null;
        try {
            for (int i = 1; i < args.length; i++) {
                if ("-i".equals(args[i])) {
                    inputPath = args[i + 1];
                } else if ("-o".equals(args[i])) {
                    outputPath = args[i + 1];
                } else if ("-k".equals(args[i])) {
                    KEY = args[i + 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            printCmd();
            return;
        }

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

    private static void encryptFile(String inputPath, String outputPath) {
        byte[] bytes = FileEncrypt.fileToByteArray(inputPath);
        if (bytes == null) {
            System.out.println("file convert failure");
            return;
        }

        // The key string is turned into UTF-8 bytes, so one character may add more than one byte
        // to the key length.
        byte[] encryptBytes = simpleEncrypt(bytes, KEY.getBytes(StandardCharsets.UTF_8));
        FileEncrypt.byteArrayToFile(encryptBytes, outputPath);
    }

    public static byte[] simpleEncrypt(byte[] source, byte[] key) {
        try {
            byte[] result = new byte[source.length];

            // times is the number of key-length blocks, rounded up: 10 source bytes with a 4-byte
            // key give 2 with remainder 2, so times becomes 3.
            int times = source.length / key.length;
            int remainder = source.length % key.length;
            times = times + ((remainder == 0) ? 0 : 1);

            // Each pass reads from source, not result, so later passes overwrite earlier ones from
            // their own start onward. With 10 bytes and a 4-byte key (times 3), pass 0 writes
            // indexes 0 to 9 with key offset 0, pass 1 rewrites 3 to 9 with offset 1, and pass 2
            // rewrites 6 to 9 with offset 2.
            for (int i = 0; i < times; i++) {
                for (int index = i * times;
                     index < (i + 1) * times * key.length && index < source.length;
                     index++) {

                    // The key index is shifted by the pass number, so byte 7 in pass 2 uses key[(7
                    // + 2) % 4] = key[1].
                    result[index] = (byte) (source[index] ^ key[(index + i) % key.length]);
                }
            }
            return result;
        } catch (Exception e) {
            // An empty key makes the division above throw ArithmeticException, which is caught
            // here, so null is returned.
            e.printStackTrace();
        }
        return null;
    }

    private static void decryptFile(String inputPath, String outputPath) {
        byte[] bytes = FileEncrypt.fileToByteArray(inputPath);
        if (bytes == null) {
            System.out.println("file convert failure");
            return;
        }

        byte[] encryptBytes = simpleDecrypt(bytes, KEY.getBytes(StandardCharsets.UTF_8));
        FileEncrypt.byteArrayToFile(encryptBytes, outputPath);
    }

    public static byte[] simpleDecrypt(byte[] source, byte[] key) {
        try {
            byte[] result = new byte[source.length];

            // Same arithmetic with long counters. The casts back to int index the arrays, whose
            // sizes are limited to int anyway.
            long times = source.length / key.length;
            int remainder = source.length % key.length;
            times = times + ((remainder == 0) ? 0 : 1);

            for (long i = 0; i < times; i++) {
                for (long index = i * times;
                     index < (i + 1) * times * key.length && index < source.length;
                     index++) {

                    result[(int) index] = (byte) (source[(int) index] ^ key[(int) ((index + i) % key.length)]);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void printCmd() {
        System.out.println("please input corrent params~");
        System.out.println("pkg encrypt: java -jar pkg.jar e -i inputPath -o outputPath [-k key]");
        System.out.println("pkg decrypt: java -jar pkg.jar d -i inputPath -o outputPath [-k key]");
    }
}
