/*
 * Robolectric tests of two command-line tools. FileEncrypt encrypts a file, and
 * FileEncrypt.decryptFile turns its output back into the input. PkgEncrypt encrypts and decrypts
 * with a key given by -k. Each tool is run through its main method with e or d plus -i and -o
 * paths. Wrong arguments are checked through the usage text printed to standard output, and
 * AESUtils.decrypt is expected to return null for data it cannot decrypt.
 */
package com.dratetor.sdkaes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/** The bundle encryption command-line tools. */
@RunWith(RobolectricTestRunner.class)
public class EncryptToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File input() throws Exception {
        // 70000 random bytes from a fixed seed, so every run encrypts the same input and any
        // failure repeats.
        byte[] data = new byte[70000];
        new Random(7).nextBytes(data);
        File file = folder.newFile("bundle.zip");
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Captures what the runnable prints by swapping System.out for a buffer. The finally block
     * puts the real stream back even if the tool throws, so later output is not swallowed.
     */
    private static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void fileEncryptOutputIsDecryptedByTheApp() throws Exception {
        File in = input();
        // The test does not create the out directory before the tool writes there.
        File pkg = new File(folder.getRoot(), "out/bundle.pkg");
        FileEncrypt.main(new String[]{"e", "-i", in.getPath(), "-o", pkg.getPath()});
        byte[] plain = Files.readAllBytes(in.toPath());
        // Only the first 70000 bytes of the output are compared, since the package need not have
        // the input's length, and they must differ from the plain bytes.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(Files.readAllBytes(pkg.toPath()), plain.length)));

        // TSRNSdkPatchComponent decrypts the asset with decryptFile(File, File).
        File back = new File(folder.getRoot(), "bundle.unpacked");
        FileEncrypt.decryptFile(pkg, back);
        assertArrayEquals(plain, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void pkgEncryptRoundTripWithKey() throws Exception {
        File in = input();
        File enc = new File(folder.getRoot(), "bundle.xor");
        File back = new File(folder.getRoot(), "bundle.back");
        PkgEncrypt.main(new String[]{"e", "-i", in.getPath(), "-o", enc.getPath(), "-k", "k3y"});
        PkgEncrypt.main(new String[]{"d", "-i", enc.getPath(), "-o", back.getPath(), "-k", "k3y"});
        byte[] plain = Files.readAllBytes(in.toPath());
        // The encrypted file must differ from the input as a whole, and decrypting with the same
        // key k3y must restore it byte for byte.
        assertFalse(Arrays.equals(plain, Files.readAllBytes(enc.toPath())));
        assertArrayEquals(plain, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void wrongOrMissingArgumentsPrintUsage() {
        String aes = "AES encrypt: java -jar aes.jar e -i inputPath -o outputPath";
        // Each case below is refused with the usage text: no arguments, the unknown mode x, a
        // missing -o, and -o with no value.
        assertTrue(printed(() -> FileEncrypt.main(new String[0])).contains(aes));
        assertTrue(printed(() -> FileEncrypt.main(new String[]{"x", "-i", "a", "-o", "b"})).contains(aes));
        assertTrue(printed(() -> FileEncrypt.main(new String[]{"e", "-i", "a"})).contains(aes));
        assertTrue(printed(() -> FileEncrypt.main(new String[]{"d", "-o"})).contains(aes));
        // PkgEncrypt's usage shows -k in brackets as optional.
        assertTrue(printed(() -> PkgEncrypt.main(new String[]{"e", "-k"}))
                .contains("pkg encrypt: java -jar pkg.jar e -i inputPath -o outputPath [-k key]"));
    }

    @Test
    public void decryptRefusesDataNotMadeWithTheKey() {
        // Cutting one byte off the end, or passing five zero bytes, must give null rather than an
        // exception.
        byte[] encrypted = AESUtils.encrypt("bundle".getBytes(StandardCharsets.UTF_8));
        assertNull(AESUtils.decrypt(Arrays.copyOf(encrypted, encrypted.length - 1)));
        assertNull(AESUtils.decrypt(new byte[5]));
    }
}
