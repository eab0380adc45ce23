package com.sydatec.core;

/**
 * Header field constants and helpers that write values as little-endian bytes.
 */
public class AudioDefine
{
    public static final char ID[] = {'R', 'I', 'F', 'F'};
    public static final char RIFFType[] = {'W', 'A', 'V', 'E'};
    public static final char FmtID[] = {'f', 'm', 't', ' '};
    public static final byte JunkData[] =
    { 0x06, 0x00, 0x00, 0x00, 0x01, 0x41, 0x00, 0x00, 0x4A, 0x55, 0x4e, 0x4b, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    public static final byte WavJunkData[] =
    { 0x16, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x10, 0x00, (byte)0x80, 0x00, 0x00, (byte)0xAA, 0x00, 0x38,
            (byte)0x9B, 0x71 };
    public static final int FmtSize = 24;
    public static final int RIFFSize = 4;
    public static final char DataID[] = {'d', 'a', 't', 'a'};

    // PCM Format
    public static final int WavFmtSize = 40;
    public static final int FmtTag = 0xFFFE;
    public static final short Channels = 1;
    public static final short BitsPerSample = 16;

    /**
     * Summary: 内存操作, 将int 类型数据写入到 4个字节的数组
     * Parameters:
     *     int res -- int 整数
     * Return: 包含int 的 4个字节数组
     */
    public static byte[] int2Bytes(int res)
    {
        // Example: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff); // 最低位
        targets[1] = (byte) ((res >> 8) & 0xff); // 次低位
        targets[2] = (byte) ((res >> 16) & 0xff); // 次高位
        targets[3] = (byte) (res >>> 24); // 最高位,无符号右移。

        return targets; // 将int 转换为小端字节序的字节数组
    }

    /**
     * Summary: 将 short 类型转换为字节数组
     * Param:
     *     short res
     * Return: 包含short 的字节数组
     */
    public static byte[] short2Bytes(short res)
    {
        byte[] targets = new byte[2]; // 数据需要转换的字节数

        targets[0] = (byte) (res & 0xff);
        // The cast keeps the low 8 bits after the sign-extending shift, so (short) -2 becomes
        // {0xFE, 0xFF}.
        targets[1] = (byte) ((res >> 8) & 0xff); // 右移8位

        return targets;
    }
}
