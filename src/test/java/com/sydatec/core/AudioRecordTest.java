/*
 * Records from a synthetic microphone through the AudioEncoder singleton and plays AMR back
 * through the AudioDecoder singleton, all under Robolectric. setUp installs a ShadowAudioRecord
 * source that writes a 440 Hz sine as 16-bit little-endian samples and adds every requested byte
 * to captured, so each test can compare file sizes with what the microphone produced. The tests
 * check the WAV header and the time limit, AMR-WB framing and full-length playback, the data size
 * after a SoundTouch pitch change, and refusal without RECORD_AUDIO. Because the encoder is
 * shared, the pitch test undoes its settings in a finally block.
 */
package com.sydatec.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest {
    private Activity activity;
    /** Bytes the microphone has delivered. */
    private final AtomicInteger captured = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // With RECORD_AUDIO granted, start returns 0; the permission test revokes it again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);
        // The microphone: a 440 Hz tone at 16 kHz, delivered at the pace of real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // getAndAdd returns the bytes counted before this read, halved to a sample index,
                // so the sine keeps its phase across reads: after an 8000-byte read the next one
                // starts at sample 4000.
                int start = captured.getAndAdd(size) / 2;
                for (int i = 0; i < size / 2; i++) {
                    // One sample of a 440 Hz sine taken at 16000 Hz, with a peak of 8000 so it
                    // stays well inside the 16-bit range.
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (start + i) / 16000.0));
                    // Low byte first, then high: little-endian PCM.
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                try {
                    // 16000 samples of 2 bytes are 32 bytes per millisecond, so an 8000-byte read
                    // sleeps 250 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException ignored) {
                }
                // Every read is filled completely; there is no short read.
                return size;
            }
        });
    }

    private static int intAt(byte[] b, int at) {
        // WAV header fields are 32-bit little-endian integers.
        return ByteBuffer.wrap(b, at, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    public void wavRecordingStopsAtItsLimitWithACompleteHeader() throws Exception {
        File wav = new File(activity.getCacheDir(), "voice.wav");
        CountDownLatch ended = new CountDownLatch(1);
        // The listener fires when the recording ends by itself at the limit.
        AudioEncoder.getInstance().setListener(ended::countDown);

        assertEquals(0, AudioEncoder.getInstance().start(wav.getPath(), RecordFormat.OUTFILE_WAV, 1000));
        assertTrue(ended.await(10, TimeUnit.SECONDS));

        byte[] b = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes.
        assertEquals(b.length - 8, intAt(b, 4));
        assertEquals("WAVEfmt ", new String(b, 8, 8, "US-ASCII"));
        assertEquals(16000, intAt(b, 24));
        // The header here is 68 bytes: the data chunk id sits at 60 and its byte count at 64.
        assertEquals("data", new String(b, 60, 4, "US-ASCII"));
        // One second of 16 kHz 16-bit mono, the limit asked for.
        assertEquals(32000, intAt(b, 64));
        assertEquals(68 + 32000, b.length);
    }

    @Test
    public void amrRecordingIsFramedAndPlaysBackToItsEnd() throws Exception {
        File amr = new File(activity.getCacheDir(), "voice.amr");
        // A 60000 limit is far past the test's length, so stop, not the limit, ends this
        // recording.
        assertEquals(0, AudioEncoder.getInstance().start(amr.getPath(), RecordFormat.OUTFILE_AMR, 60000));
        Thread.sleep(400); // the microphone is half-way through its second 250 ms read
        assertEquals(1, AudioEncoder.getInstance().stop());

        byte[] b = Files.readAllBytes(amr.toPath());
        assertArrayEquals("#!AMR-WB\n".getBytes("US-ASCII"), Arrays.copyOf(b, 9));
        // Mode 8 AMR-WB frames are one header byte plus 60 bytes of speech; the next line checks
        // that only the 9-byte file header is left over.
        int frames = (b.length - 9) / 61;
        assertEquals(9, b.length - frames * 61);
        // Every 640 captured bytes (20 ms) make one frame; the last part-frame waits for more.
        assertEquals(captured.get() / 640, frames);
        for (int i = 9; i < b.length; i += 61) {
            // Bits 3-6 of each frame's header byte hold the frame type; 8 is the mode whose frames
            // are 61 bytes.
            assertEquals(8, (b[i] >> 3) & 0x0F);
        }

        AtomicInteger played = new AtomicInteger();
        // Sums the PCM bytes written to any AudioTrack during playback.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        CountDownLatch ended = new CountDownLatch(1);
        AudioDecoder.getInstance().setListener(ended::countDown);
        // The decoder's listener counts down when playback reaches the file's end.
        assertEquals(0, AudioDecoder.getInstance().start(amr.getPath()));
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // Each frame decodes to 20 ms, 640 bytes, so 25 frames would play 16000 bytes.
        assertEquals(frames * 640, played.get());
    }

    @Test
    public void pitchRaisedAnOctaveHalvesTheRecording() throws Exception {
        File wav = new File(activity.getCacheDir(), "pitched.wav");
        AudioEncoder encoder = AudioEncoder.getInstance();
        encoder.enableSoundTouch(true);
        encoder.SetRecordParam(1, 12f);
        try {
            assertEquals(0, encoder.start(wav.getPath(), RecordFormat.OUTFILE_WAV, 60000));
            Thread.sleep(600);
            encoder.stop();
        } finally {
            // Restored in finally because the encoder singleton would otherwise keep the pitch
            // change for later tests.
            encoder.SetRecordParam(1, 0f);
            encoder.enableSoundTouch(false);
        }
        byte[] b = Files.readAllBytes(wav.toPath());
        // The written data is half the captured bytes: 12000 captured bytes would leave 6000 data
        // bytes.
        assertEquals(captured.get() / 2, intAt(b, 64));
        // The RIFF size is still patched to match the file after stop.
        assertEquals(b.length - 8, intAt(b, 4));
    }

    @Test
    public void recordingWithoutMicrophonePermissionAsksForItAndDoesNotStart() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        File wav = new File(activity.getCacheDir(), "denied.wav");

        // Without the permission start returns -1, asks the activity for RECORD_AUDIO and creates
        // no file.
        assertEquals(-1, AudioEncoder.getInstance().start(wav.getPath(), RecordFormat.OUTFILE_WAV, 1000));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(!wav.exists());
    }
}
