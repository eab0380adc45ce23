/*
 * Static helpers that record 16 kHz mono 16-bit PCM from the microphone and store it either as
 * AMR-WB, encoded one 640-byte frame at a time into the given stream, or as a WAV file whose
 * samples are buffered in memory and written behind a RIFF header at the end. getAudioFile must
 * run first for a type, since it prepares the encoder handle and frame remainder or the memory
 * buffer, all kept in static fields shared by every caller. writeAudioData is then fed each PCM
 * read, writeWemFile finishes a WAV recording, and deleteFileIfFail removes a file that never got
 * past its header.
 */
package com.sydatec.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordFormat {

    /**
     * getAudioFile sends every value except OUTFILE_WAV down the AMR path, while writeAudioData
     * and deleteFileIfFail act only on these two values.
     */
    public static final int OUTFILE_AMR = 0;
    public static final int OUTFILE_WAV = 1;

    //20ms 640size of amr
    public static final int AMR_READ_LEN = 640;
    /**
     * At 16000 Hz, 20 ms is 320 samples of 2 bytes, the 640 bytes of AMR_READ_LEN, so each frame
     * reports this duration to onRecordAmrTimeOut.
     */
    public static final int AMR_READ_DURATION = 20;

    public static final int MAX_TIMELIMIT = 300000; //最大录音时间，5分钟
    public static final int SAMPLERATE_IN_44100HZ = 44100;
    public static final int SAMPLERATE_IN_16000HZ = 16000;

    /**
     * Holds 1 to 639 bytes too short for a full frame until the next writeAmrData call prepends
     * them; a length of 0 means nothing is pending.
     */
    public static byte[] amrRemainData = new byte[AMR_READ_LEN]; //上一次的剩余数据
    public static int amrRemainDataLen = 0; //长度
    public static long amrHandle = 0;

    /**
     * Null until createWemFile runs, so writeWemData and writeWemFile throw NullPointerException
     * unless getAudioFile was called with OUTFILE_WAV first.
     */
    public static ByteArrayOutputStream wemByteOutStream;

    public static float bitPerSecond = 32000;
    /**
     * Resets the remainder before an AMR file is opened, so bytes left from an earlier recording
     * are not encoded into the new one.
     */
    public static File getAudioFile(String fileName, int type) throws Exception {
        File audioFile;
        if (type != OUTFILE_WAV) {
            amrHandle = AmrEncoder.init();
            amrRemainDataLen = 0;
            audioFile = createAmrFile(fileName);
        } else {
            audioFile = createWemFile(fileName);
        }
        return audioFile;
    }

    public static boolean deleteFileIfFail(String fileName, int type) {
        if (type == OUTFILE_AMR) {
            return deleteAmrFileIfFail(fileName);
        } else if (type == OUTFILE_WAV) {
            return deleteWemFileIfFail(fileName);
        }
        return false;
    }

    /**
     * A file no longer than the 9-byte header holds no encoded frame and is deleted; a missing
     * file returns false.
     */
    private static boolean deleteAmrFileIfFail(String fileName) {
        File amrFile = new File(fileName);
        byte[] amrheader = "#!AMR-WB\n".getBytes();
        if (amrFile.exists()) {
            if (amrFile.length() <= amrheader.length) {
                amrFile.delete();
                return true;
            }
        }
        return false;
    }

    private static boolean deleteWemFileIfFail(String fileName) {
        File wemFile = new File(fileName);
        // A missing file reads as length 0, so this also returns true when nothing was there.
        if (wemFile.length() <= 68) {
            wemFile.delete();
            return true;
        }
        return false;
    }

    /**
     * Both branches give 16000 Hz, so every type records at 16 kHz, matching the 640-byte frame
     * size and the rate written by writeWemFile.
     */
    public static int getSampleRateInHz(int type) {
        int sampleRateInHz;
        //amr输录制固定为16000
        if (type == OUTFILE_AMR) {
            sampleRateInHz = SAMPLERATE_IN_16000HZ;
        } else {
            sampleRateInHz = SAMPLERATE_IN_16000HZ;
        }
        return sampleRateInHz;
    }

    public static int getMinBufferSize(int type) {
        return AudioRecord.getMinBufferSize(getSampleRateInHz(type), AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    public static AudioRecord getAudioRecord(int type) {
        int minBufferSize = getMinBufferSize(type);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, getSampleRateInHz(type), AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,minBufferSize);
        return audioRecord;
    }

    private static File createAmrFile(String fileName) throws Exception {
        File mAmrFile = new File(fileName);
        if (!mAmrFile.exists()) {
            mAmrFile.createNewFile();
        }
        // FileOutputStream opens without append, so an existing file is cut down to just the
        // header.
        writeAmrHeader(mAmrFile);
        return mAmrFile;
    }

    private static File createWemFile(String fileName) throws Exception {
        File mWemFile = new File(fileName);
        if (!mWemFile.exists()) {
            mWemFile.createNewFile();
        }
        // The file is left untouched; samples collect in this fresh buffer until writeWemFile.
        wemByteOutStream = new ByteArrayOutputStream();
        return mWemFile;
    }

    private static void writeAmrHeader(File amrFile) throws Exception {
        FileOutputStream fos = new FileOutputStream(amrFile);
        byte[] amrheader = "#!AMR-WB\n".getBytes();
        fos.write(amrheader, 0, amrheader.length);
        fos.close();
    }

    public static void writeAudioData(int type,
                                       BufferedOutputStream bos,
                                       byte[] buffer,
                                       int bufferLen,
                                       byte[] mAmrOutput,
                                       RecordCallback recordCallback) {
        //写入文件
        if (type == OUTFILE_AMR) {
            //AMR写入
            writeAmrData(bos, buffer, bufferLen, mAmrOutput, recordCallback);
        } else if (type == OUTFILE_WAV) {
            //WAV写入
            writeWemData(buffer, bufferLen, recordCallback);
        }
    }

    private static void writeAmrData(BufferedOutputStream bos, byte[] buffer, int len, byte[] amrOut, RecordCallback recordCallback) {
        byte[] amrNewBuffer = null;
        byte[] amrSrcBuf = buffer;
        int amrSrcLen = len;
        // Prepends the previous partial frame so frames stay aligned across reads; e.g. 200
        // pending bytes plus a 1000-byte read give a 1200-byte source.
        if (amrRemainDataLen != 0) {
            amrNewBuffer = new byte[amrRemainDataLen + len];
            System.arraycopy(amrRemainData, 0, amrNewBuffer, 0, amrRemainDataLen);
            System.arraycopy(buffer, 0, amrNewBuffer, amrRemainDataLen, len);
            amrSrcBuf = amrNewBuffer;
            amrSrcLen = amrSrcBuf.length;
            amrRemainDataLen = 0;
        }

        for (int i = 0; i < amrSrcLen; i += AMR_READ_LEN) {
            // A true answer ends this call and drops any pending partial frame.
            if (recordCallback.onRecordAmrTimeOut(AMR_READ_DURATION)) {
                amrRemainDataLen = 0;
                break;
            }

            // keep an incomplete frame for the next call
            if (amrSrcLen - i < AMR_READ_LEN) {
                // With 1200 bytes, the frame at 0 is encoded, then at i = 640 only 560 remain, so
                // they are stored for the next call.
                amrRemainDataLen = amrSrcLen - i;
                System.arraycopy(amrSrcBuf, i, amrRemainData, 0, amrRemainDataLen);
                break;
            }

            int amr_len = 0;
            // Encodes the 640 bytes starting at offset i; the returned count is how many bytes of
            // amrOut get written.
            amr_len = AmrEncoder.encode(amrHandle, amrSrcBuf, i, amrOut);

            if (amr_len > 0) {
                try {
                    bos.write(amrOut, 0, amr_len);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A result of 0 or less stops the call, and the unencoded rest of the buffer is
                // not kept as a remainder.
                break;
            }
        }
    }

    private static void writeWemData(byte[] buffer, int len, RecordCallback recordCallback) {
        // The callback receives the bytes buffered so far; on true this read is dropped while
        // earlier data stays.
        if (recordCallback.onRecordWemTimeOut(wemByteOutStream.size())) {
            return;
        }
        wemByteOutStream.write(buffer, 0, len);
    }

    /**
     * Must follow the last writeWemData call, because the header sizes come from the final
     * buffered length.
     */
    public static void writeWemFile(BufferedOutputStream mOutStream) throws Exception {
        wemByteOutStream.flush();
        byte[] wemByteArray = wemByteOutStream.toByteArray();
        wemByteOutStream.close();

        int size = wemByteArray.length;

        writeChar(mOutStream, AudioDefine.ID);
        writeInt(mOutStream, size + 60);
        writeChar(mOutStream, AudioDefine.RIFFType);
        writeChar(mOutStream, AudioDefine.FmtID);
        writeInt(mOutStream, 40);
        // 0xFFFE selects the extensible format, whose fmt chunk is the 40 bytes declared above; 1
        // channel follows.
        writeShort(mOutStream, (short) -2);//0xFFFE
        writeShort(mOutStream, (short) 1);
        writeInt(mOutStream, 16000);//采样率
        // The byte rate 32000 is 16000 samples times 1 channel times 2 bytes; block align 2 and 16
        // bits follow.
        writeInt(mOutStream, 32000);//每秒断点字节数
        writeShort(mOutStream, (short) 2);
        writeShort(mOutStream, (short) 16);
        writeBytes(mOutStream, AudioDefine.WavJunkData);
        writeChar(mOutStream, AudioDefine.DataID);
        writeInt(mOutStream, wemByteArray.length);
        writeBytes(mOutStream, wemByteArray);
    }

    private static void writeInt(BufferedOutputStream out, final int value) throws IOException {
        byte[] result = AudioDefine.int2Bytes(value);
        out.write(result);
    }

    private static void writeShort(BufferedOutputStream out, final short value) throws IOException {
        byte[] result = AudioDefine.short2Bytes(value);
        out.write(result);
    }

    private static void writeChar(BufferedOutputStream out, final char[] id) throws IOException {
        for (int i = 0; i < id.length; i++) {
            // OutputStream.write(int) keeps only the low 8 bits, so each char goes out as one
            // byte.
            out.write(id[i]);
        }
    }

    private static void writeBytes(BufferedOutputStream out, final byte[] data) throws IOException {
        out.write(data, 0, data.length);
    }
}
