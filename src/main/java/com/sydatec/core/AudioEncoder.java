/*
 * Records 16-bit microphone audio on a background thread and writes it to a file in the format
 * chosen by outFileType through RecordFormat, with optional noise suppression and SoundTouch tempo
 * and pitch changes. start checks the current Unity activity and its permissions, creates or
 * reuses the AudioRecord, opens the output file and launches recordAndEncode. stop clears the
 * volatile mRunning flag, joins that thread and returns the length in seconds. The thread updates
 * mDecibel and mAudioLevel for polling. It enforces the time limit through callbacks invoked by
 * RecordFormat.writeAudioData, which end the recording and notify the listener. The path
 * "recordOnly" meters the microphone without writing anything.
 */
package com.sydatec.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioEncoder {
    /**
     * Request code sent with the permission request; nothing in this class reads the result.
     */
    private int permissionRequestCode = 10222;

    private static AudioEncoder mInstance = null;

    private SoundTouch mSoundTouch = new SoundTouch();

    private AudioListener mListener;

    private AudioRecord mAudioRecord;
    private Thread mThread;
    private int mBufferSize;
    /**
     * Shared by the caller and the recording thread; the loop in recordAndEncode runs while it is
     * true.
     */
    private volatile boolean mRunning = false;

    /**
     * Milliseconds recorded, compared with mTimeLimit and rounded up to seconds by stop. Only the
     * time-out callbacks change it after start resets it.
     */
    private int mDuration; // 录制音频时长
    private float mTimeLimit;
    private boolean mEnableSoundtouch = false;
    private boolean mEnableNoiseSuppression = true;
    /**
     * False when start gets the path "recordOnly"; then no file is opened and only the level
     * fields are updated.
     */
    private boolean allowWriteToFile = true;
    private int mDecibel;
    private double mRatioDB;

    /**
     * For type 1, finishRecord also calls RecordFormat.writeWemFile before closing the stream.
     */
    private int mOutFileType;
    private String mOutFilePath;
    private BufferedOutputStream mOutputStream;
    private FileOutputStream mFileOutStream;

    /**
     * mRatioDB ≈ 1.2457 maps 20·log10 of a sample magnitude onto 0-120 dB.
     */
    private AudioEncoder() {
        mRunning = false;

        // 分贝换算系数，将结果映射到 0-120 分贝
        mRatioDB = 120 / (20 * Math.log10(0xFFFF) * 1);
    }

    private float mAudioLevel = 0;
    /**
     * 获取录音的音量大小
     */
    public float getRecordAudioLevel() {
        // The magnitude of the first sample of the latest buffer divided by 32768; reset to 0 by
        // start and stop.
        return mAudioLevel; // 0-1
    }
    /**
     * 设置录音参数
     */
    public void SetRecordParam(int key, float v) {
        // Key 0 sets tempo, 1 sets pitch in semitones, 2 sets speed; any other key is ignored.
        if(key == 0) {
            setTempo(v);
        } else if(key == 1) {
            setPitchSemiTones(v);
        } else if(key == 2) {
            setSpeed(v);
        }
    }

    public void setTempo(float v) {
        mSoundTouch.setTempo(v);
    }

    public void setPitchSemiTones(float v) {
        mSoundTouch.setPitchSemiTones(v);
    }

    public void setSpeed(float v) {
        mSoundTouch.setSpeed(v);
    }

    public void enableNoiseSuppression(boolean enable) {
        // Ignored while recording, because the thread reads both flags on every buffer.
        if(!mRunning)
            mEnableNoiseSuppression = enable;
    }

    public void enableSoundTouch(boolean enable) {
        if (!mRunning)
            mEnableSoundtouch = enable;
    }

    /**
     * Releases the recorder and nulls it, so the next start builds a new one. For type 1 it lets
     * RecordFormat write its final data before the buffered stream is flushed and closed. It runs
     * at the end of the loop, on time-out, and from start when setup fails.
     */
    private void finishRecord() {
        mRunning = false;
        mDecibel = 0;
        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
            }
            mAudioRecord = null;
            if (allowWriteToFile) {
                if (mOutFileType == 1) {
                    RecordFormat.writeWemFile(mOutputStream);
                }

                if (mOutputStream != null) {
                    mOutputStream.flush();
                    mOutputStream.close();
                    mOutputStream = null;
                }

                if (mFileOutStream != null) {
                    mFileOutStream.close();
                    mFileOutStream = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AudioEncoder getInstance() {
        if (mInstance == null) {
            synchronized (AudioEncoder.class) {
                if (mInstance == null) {
                    mInstance = new AudioEncoder();
                }
            }
        }
        return mInstance;
    }

    public void setListener(AudioListener listener) {
        mListener = listener;
    }

    public int getDecibel() {
        return mDecibel;
    }

    private boolean isRecordAmrTimeOut(int duration) {
        // Adds the reported duration to the running total instead of replacing it.
        mDuration += duration; // 累加录制时长
        if (mDuration >= mTimeLimit) {
            finishRecord();//时间到了，结束录制
            if (mListener != null) {
                mListener.end();
            }
            // stop returns at once here because finishRecord already cleared mRunning, so the
            // recording thread never joins itself. The loop then exits on the cleared flag.
            this.stop();
            return true;
        }

        return false;
    }

    /**
     * 判断录音时间，超过限制时间就停止录音
     * @param readBytes 录制的音频bytes
     * @return  true 表示超时
     */
    private boolean isRecordWemTimeOut(int readBytes) {
        // Overwrites instead of adding. The byte count divided by RecordFormat.bitPerSecond is cut
        // to whole seconds before being scaled to milliseconds, so a count worth 2.5 seconds gives
        // 2000.
        mDuration = (int)(readBytes / RecordFormat.bitPerSecond) * 1000;
        if (mDuration >= mTimeLimit) {
            finishRecord();//时间到了，结束录制
            if (mListener != null) {
                mListener.end();
            }
            this.stop();
            return true;
        }

        return false;
    }

    /**
     * 判断权限,没有该权限就申请
     * @param activity
     * @param permissions
     * @return
     */
    private boolean permissionsCheck(Activity activity, List<String> permissions) {
        // Only the missing permissions are requested. A false result makes start return -1, so the
        // caller must call start again once they are granted.
        List<String> lackList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lackList.add(permission);
            }
        }
        if (!lackList.isEmpty()) {
            activity.requestPermissions(lackList.toArray(new String[lackList.size()]), permissionRequestCode);
            return false;
        }
        return true;
    }

    /**
     * 录制音频并进行编码
     */
    private void recordAndEncode() {
        int read = 0;
        // The read size is the recorder's minimum buffer for this format; encoder is scratch space
        // passed through to writeAudioData.
        byte[] buffer = new byte[mBufferSize];
        byte[] encoder = new byte[640];
        // 初始化噪声抑制器
        NoiseSuppression suppression = null;
        if(mEnableNoiseSuppression) {
            suppression = new NoiseSuppression();
            suppression
                    .useNs()
                    .setNsConfig(16000, 2)
                    .prepareNs();
        }

        while (mRunning) {
            // 读取音频数据
            read = mAudioRecord.read(buffer, 0, mBufferSize);
            if (read < 0) {
                break; // 录音结束
            }

            if (mEnableNoiseSuppression && allowWriteToFile) {
                byte[] origin_data = new byte[320];
                // 开启噪声抑制
                // 输入数据长度为 320
                // 16000Hz 采样时一次处理 160 个样本
                try {
                    // The buffer is split into 320-byte pieces. Each piece is read as 160
                    // little-endian samples, denoised and packed back into bytes. The result
                    // replaces buffer, so later reads go into the new array.
                    ByteArrayInputStream in = new ByteArrayInputStream(buffer);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    while(in.read(origin_data) != -1) {
                        short [] src = new short[160];
                        short [] dest = new short[160];
                        // 将每两个字节转换为一个 short 类型存储
                        ByteBuffer.wrap(origin_data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(src);
                        suppression.nsProcess(src, null, dest,null);
                        // 保存数据
                        out.write(shortArrayToByteArray(dest));
                    }
                    buffer = out.toByteArray();
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 获取当前声音分贝
            if(read > 0) {
                // For example, a first sample of -16384 gives value 16384, mAudioLevel 0.5 and
                // 1.2457·84.3 ≈ 105 dB. A zero sample gives negative infinity, which is clamped to
                // 0.
                int value = Math.abs((buffer[1] << 8) | (buffer[0] & 0xFF));
                mDecibel = (int) (mRatioDB * 20 * Math.log10(value)); // 0-120 分贝
                mDecibel = Math.max(0, mDecibel); // 最小分贝为 0

                mAudioLevel = (float)value / 32768f; // 0-1 之间
            }

            if (allowWriteToFile) {
                if (mEnableSoundtouch) { // 变音处理
                    // SoundTouch may hold back bytes or release more than it received, so read
                    // becomes the count now available, and buffer grows to fit it.
                    mSoundTouch.put(buffer, read, RecordFormat.getSampleRateInHz(mOutFileType), 1);
                    read = mSoundTouch.bufferSize(1);
                    if (read != 0 && buffer.length < read) {
                        buffer = new byte[read];
                    }
                    mSoundTouch.receive(buffer, 1);
                }
                // When SoundTouch has nothing ready, this round writes nothing.
                if (read > 0) {
                    // writeAudioData may call the time-out checks, which can end the recording
                    // from inside this call.
                    RecordFormat.writeAudioData(mOutFileType, mOutputStream, buffer, read, encoder, new RecordCallback() {
                        @Override
                        public boolean onRecordAmrTimeOut(int readBytes) {
                            return isRecordAmrTimeOut(readBytes);
                        }

                        @Override
                        public boolean onRecordWemTimeOut(int readBytes) {
                            return isRecordWemTimeOut(readBytes);
                        }
                    });
                }
            }
        }

        if(mEnableNoiseSuppression) {
            suppression.closeNs();
        }

        // flush pushes out the samples SoundTouch still holds, so the end of the recording is
        // written before closing.
        if (mEnableSoundtouch && allowWriteToFile) {
            mSoundTouch.flush();
            int length = mSoundTouch.bufferSize(1);
            byte[] samples = new byte[length];
            mSoundTouch.receive(samples, 1);

            RecordFormat.writeAudioData(mOutFileType, mOutputStream, samples, length, encoder, new RecordCallback() {
                @Override
                public boolean onRecordAmrTimeOut(int readBytes) {
                    return isRecordAmrTimeOut(readBytes);
                }

                @Override
                public boolean onRecordWemTimeOut(int readBytes) {
                    return isRecordWemTimeOut(readBytes);
                }
            });
        }

        // Also runs after a time-out has already called finishRecord; by then the recorder and
        // streams are null.
        finishRecord();
    }

    /**
     * 将 short 数组转换成 byte 数组，一个 short = 2个 byte
     * @param data
     * @return
     */
    public byte[] shortArrayToByteArray(short[] data) {
        // Packs the samples little-endian: 0x1234 becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
        int size = data.length * 2;
        byte[] buffers = new byte[size];
        for(int i = 0; i < data.length; i++) {
            buffers[i*2 + 0] = (byte)(data[i] & 0xFF);
            buffers[i*2 + 1] = (byte)((data[i] & 0xFF00) >> 8);
        }

        return buffers;
    }

    public boolean isRunning(){
        // False after a time-out, because mRunning is cleared even though mThread is still set.
        return mRunning & (mThread != null);
    }

    /**
     * 开始录制
     * @param outFilePath
     * @param outFileType
     * @param timeLimit
     * @return
     */
    public int start(String outFilePath, int outFileType, int timeLimit) {
        // 权限请求
        Activity activity = UnityPlayer.currentActivity;
        // The order matters: no activity, a missing permission, or a recording already running
        // each return -1 before any state changes.
        if (activity == null) {
            return -1;
        }
        List<String> permissions = Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);
        if (!this.permissionsCheck(activity, permissions)) {
            return -1;
        }

        if (mRunning) {
        	return -1;
        }

        // The literal path "recordOnly" turns off every file write for this session.
        this.allowWriteToFile = !outFilePath.equals("recordOnly"); // recordOnly 时只录音不写文件
        mAudioLevel = 0;
        // 限制录制文件
        if (this.allowWriteToFile && timeLimit > 300000) {
            // Only file recordings are capped, at 300000 ms; a record-only session keeps the
            // caller's limit.
            timeLimit = 300000; // 5分钟
        }

        mDecibel = 0;
        mDuration = 0;
        mTimeLimit = timeLimit;
        mOutFileType = outFileType;
        mOutFilePath = outFilePath;

        try {
            mBufferSize = RecordFormat.getMinBufferSize(mOutFileType);
            // The recorder is reused if still held. finishRecord nulls it after each session, so a
            // new one is usually made here.
            if (mAudioRecord == null) {
                mAudioRecord = RecordFormat.getAudioRecord(mOutFileType);
            }
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
            return -1;
        } catch (Exception e) {
            throw e;
        }

        try {
            if(allowWriteToFile) {
                File file = RecordFormat.getAudioFile(mOutFilePath, mOutFileType);
                // Opened in append mode, so an existing file at the path chosen by
                // RecordFormat.getAudioFile is extended, not replaced.
                mFileOutStream = new FileOutputStream(file, true);
                mOutputStream = new BufferedOutputStream(mFileOutStream);
            }
            mThread = new Thread(new Runnable() {
                public void run() {
                    recordAndEncode();
                }
            }, "Audio Record Thread");

            // Set before start so the loop does not exit before its first read.
            mRunning = true;
            mThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // finishRecord also stops and releases the recorder, which is already running at this
            // point.
            finishRecord();
            return -1;
        }

        return 0;
    }

    /**
     * 停止录音
     * @return
     */
    public int stop() {
        // Also returns 0 after a time-out has already ended the recording, without computing a
        // duration.
        if (!mRunning)
            return 0;

        mAudioLevel = 0; // 录音结束，无音量

        mRunning = false;
        try {
            if (mThread != null) {
                // join waits for recordAndEncode and its finishRecord, so the file is closed
                // before deleteFileIfFail inspects it.
                mThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mThread = null;

        // When writing to file and RecordFormat.deleteFileIfFail returns true, the result is 0.
        // Otherwise milliseconds round up to seconds, so 2300 ms gives 3. In record-only mode
        // mDuration stays 0, because the time-out callbacks run only through writeAudioData.
        int duration = 0;
        if (allowWriteToFile
                && RecordFormat.deleteFileIfFail(mOutFilePath, mOutFileType)) {
            return duration;
        } else {
            duration = (int) Math.ceil(mDuration / 1000.0);
        }

        Log.i("[voice]: ", "mDuration: " + mDuration);
        return duration;
    }
}
