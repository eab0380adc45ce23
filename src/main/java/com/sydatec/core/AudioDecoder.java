/*
 * Plays an AMR-WB file through one shared AudioTrack. start opens the file and spawns a thread
 * that runs decodeAndPlay, which skips the text header, reads each frame's one-byte header and
 * payload, decodes it through AmrDecoder into 640 bytes of 16-bit PCM, and writes that to the
 * track. During playback it keeps a 0-120 dB level that getDecibel can poll. The volatile mRunning
 * flag is shared by the caller and the play thread: stop clears it and joins the thread, and
 * cleanup closes the streams and stops the track after each run.
 */
package com.sydatec.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class AudioDecoder {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AudioDecoder mInstance = null;

    private AudioListener mListener;

    private Thread mThread;
    private long mHandle;
    private AudioTrack mAudioTrack;
    private BufferedInputStream mInputStream;
    private FileInputStream mFileStream;
    /**
     * Set true only in start, just before the thread begins; cleared by stop and by cleanup. The
     * play loop exits once it sees false.
     */
    private volatile Boolean mRunning = false;

    private int mDecibel;
    private double mRatioDB;

    // AMR帧大小
    private byte[] blockSizes = new byte[]{17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};

    /**
     * Runs at the end of every play thread and when start fails. It stops but does not release the
     * track, so the singleton can play again, and it nulls the streams so a later start opens
     * fresh ones.
     */
    private void cleanup() {
        mRunning = false;
        mDecibel = 0;

        try {
            if (mAudioTrack != null) {
                mAudioTrack.stop();
            }
            if (mFileStream != null) {
                mFileStream.close();
                mFileStream = null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once, by getInstance. The decoder handle and the 16 kHz mono 16-bit streaming track
     * then live for the life of the instance.
     */
    private AudioDecoder(){
        // 初始化 amr解码器
        mHandle = AmrDecoder.init();
        // 音频播放对象
        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.MODE_STREAM);
        mRunning = false;

        // 分贝换算系数，将结果映射到 0-120 分贝
        mRatioDB = 120 / (20 * Math.log10(0xFFFF) * 1);
    }

    public static AudioDecoder getInstance() {
        if (mInstance == null) {
            synchronized (AudioDecoder.class) {
                if (mInstance == null) {
                    mInstance = new AudioDecoder();
                }
            }
        }
        return mInstance;
    }

    /**
     * amr 解码为 ps 后直接播放
     */
    public void decodeAndPlay(){
        int length = 0;
        int wavTotalLen = 0;

        try {
            // available() is taken as the whole file length. length counts the bytes consumed,
            // starting with the skipped header, so the loop stops at end of file.
            wavTotalLen = mInputStream.available();
            length = "#!AMR-WB\n".getBytes().length;
            mInputStream.skip(length); // 有一个标记用需要删除，固定的头部为 "#!AMR-WB\n"
            byte[] data = new byte[64];
            byte[] pcmData = new byte[640];
            while(length < wavTotalLen){
                int readBytes = mInputStream.read(data, 0, 1); // 数据类型
                if(readBytes != 1) break;
                length++;

                // Bits 3-6 of the frame header pick the payload size. The mask keeps the index in
                // 0-15, so it always falls within the 16-entry table.
                byte dataType = (byte)((data[0] >> 3) & 0x0F); // 数据类型

                int blockSize = blockSizes[dataType];
                // The payload goes after the header byte in data; the largest table entry, 60,
                // plus that byte fits the 64-byte buffer. A short read ends playback.
                readBytes = mInputStream.read(data, 1,  blockSize); // AMR 块大小
                if(blockSize != readBytes) break;
                length += blockSize;

                AmrDecoder.decode(mHandle, data, pcmData); // 解码
                // 提取数据计算分贝
                if(blockSize > 0){
                    // Only the first sample of each decoded frame, read little-endian, is
                    // measured.
                    short sample = (short) ((pcmData[1] << 8) | (pcmData[0] & 0xFF));
                    int value = Math.abs(sample);
                    // mRatioDB is 120/(20·log10 65535) ≈ 1.2457. A magnitude of 1000 gives
                    // 1.2457·60 ≈ 74, and full scale gives about 120. A zero sample gives log10(0)
                    // = negative infinity, which the int cast turns into Integer.MIN_VALUE and the
                    // next line clamps to 0.
                    mDecibel = (int)(mRatioDB * 20 * Math.log10(value));
                    mDecibel = Math.max(0, mDecibel); // 最小为 0
                }

                // In streaming mode write blocks until the track accepts the data, which paces the
                // loop to playback speed.
                mAudioTrack.write(pcmData, 0, pcmData.length); // 播放 pcm 数据
                // Checked after each frame, so stop waits at most for the frame in progress.
                if(!mRunning) break; // 停止回放
            }
            // end is reported both at end of file and after stop, but not when an exception leaves
            // the loop.
            if(mListener != null)
                mListener.end();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            cleanup();
        }
    }

    /**
     * 获取当前播放音频的分贝
     * return  0-120，代表0-120分贝
     */
    public int getDecibel(){
        return mDecibel;
    }

    public boolean isRunning(){
        // After a natural end, mRunning is false while mThread is still set, so this reports not
        // running.
        return mRunning & (mThread != null);
    }

    public void setListener(AudioListener listener) {
        mListener = listener;
    }

    /**
     * 设置播放音量
     * @param volume 0-1之间，
     * @return
     */
    public int setVolume(float volume) {
        if (mAudioTrack == null)
        	return -1;

        try {
			// AudioTrack.setVolume returns 0 on success and an error code otherwise; either
			// failure path maps to -1.
			if (mAudioTrack.setVolume(volume) != 0) {
				return -1;
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	return -1;
        }
        return 0;
    }

    /**
     * 开始播放
     * @param filePath
     * @return
     */
    public int start(String filePath) {
        // Only one playback at a time; a second start while running fails with -1.
        if (mRunning) {
            return -1;
        }

        mDecibel = 0;
        File file = new File(filePath);
        try {
            mAudioTrack.play();
            mFileStream = new FileInputStream(file);
            mInputStream = new BufferedInputStream(mFileStream);
            // 线程
            mThread = new Thread(new Runnable() {
                public void run() {
                    decodeAndPlay();
                }
            }, "Audio Play Thread");
            // Set before the thread starts. Otherwise the loop's check after the first frame could
            // end playback at once.
            mRunning = true;
            mThread.start();
        } catch (Exception e) {
        	cleanup();
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // If playback already ended on its own, mRunning is false and stop does nothing, leaving
        // mThread set.
        if (mRunning) {
            mRunning = false;
            //通过join阻塞来关闭线程。
            try {
                if (mThread != null) {
                    // join waits for decodeAndPlay, including its cleanup, so the streams are
                    // closed when stop returns.
                    mThread.join();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	// Only when the join throws does stop close the resources itself.
            	cleanup();
            }
            mThread = null;
        }
    }
}
