/*
 * Encodes values into a growable heap ByteBuffer in a compact tagged binary format. Each value
 * starts with a head byte whose high nibble is the field tag and whose low nibble is one of the
 * type codes listed above writeHead, followed by a payload sized to the value. Every write
 * overload calls reserve before putting bytes, so the buffer may be swapped for a larger copy at
 * any time; read the result through getBuffer or toBuffer after writing rather than keeping an
 * earlier buffer reference. Integer writes narrow themselves to the smallest type that holds the
 * value, and zero collapses to a head with no payload. Containers and SerializableObject write
 * their children back through this same stream, recursively.
 */
package com.obbedex.bugfly.serialize;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

public class SerializeStream extends CoderStream {
    /**
     * Current target buffer; reserve replaces it when it grows, so never cache it outside this
     * object.
     */
    private ByteBuffer mByteBuffer;
    /**
     * Same object as mByteBuffer, held as a Buffer; position, remaining and capacity are read
     * through it.
     */
    private Buffer mBuffer;

    public SerializeStream() {
        this(128);
    }

    /**
     * Allocated buffers use ByteBuffer's default big-endian byte order for multi-byte payloads.
     */
    public SerializeStream(int initialCapacity) {
        mByteBuffer = ByteBuffer.allocate(initialCapacity);
        mBuffer = mByteBuffer;
    }

    /**
     * Writes continue from the given buffer's current position; reserve copies from its backing
     * array, so growth requires the buffer to have one.
     */
    public SerializeStream(ByteBuffer buffer) {
        mByteBuffer = buffer;
        mBuffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return mByteBuffer;
    }

    /**
     * 确保buffer上有足够的空位
     *
     * @param lessCapacity 需要空出的空间大小
     */
    public void reserve(int lessCapacity) {
        // Grows to twice the old capacity plus the request: capacity 128 at position 126 asked for
        // 6 bytes has 2 left, so it becomes 268, with the 126 written bytes copied to the start
        // and the position left at 126.
        if (mBuffer.remaining() < lessCapacity) {
            ByteBuffer nb = ByteBuffer.allocate((mBuffer.capacity() + lessCapacity) * 2);
            nb.put(((ByteBuffer) mBuffer).array(), 0, mBuffer.position()); // copy
            mByteBuffer = nb;
            mBuffer = nb;
        }
    }

    public byte[] toBuffer() {
        // Returns only the bytes written so far, from index 0 up to position, as a fresh array;
        // the buffer keeps its position, so writing can continue afterwards.
        int len = mBuffer.position();
        byte[] bs = new byte[len];
        System.arraycopy(((ByteBuffer) mBuffer).array(), 0, bs, 0, len);
        return bs;
    }

    public void write(byte b, int tag) {
        reserve(3); // 1 + 2
        // Zero is sent as a type 12 head with no payload byte, so a zero of any integer width, or
        // false, costs only the head.
        if (b == 0) {
            writeHead((byte) 0xc, tag);
        } else {
            writeHead((byte) 0x0, tag);
            mByteBuffer.put(b);
        }
    }

    public void write(double v, int tag) {
        reserve(10); // 2 + 8
        // Floating values are never narrowed, so 0.0 still takes the full eight bytes.
        writeHead((byte) 5, tag);
        mByteBuffer.putDouble(v);
    }

    public void write(float v, int tag) {
        reserve(6); // 2 + 4
        writeHead((byte) 4, tag);
        mByteBuffer.putFloat(v);
    }

    public void write(int i, int tag) {
        reserve(6);
        // Values within short range are delegated down and may narrow again to a byte: 100 becomes
        // a head plus one byte, 1000 a short, and 70000 a four-byte int under type 2.
        if (i >= Short.MIN_VALUE && i <= Short.MAX_VALUE) {
            write((short) i, tag);
        } else {
            writeHead((byte) 2, tag);
            mByteBuffer.putInt(i);
        }
    }

    public void write(long v, int tag) {
        reserve(10); // 2 + 8
        // Values within int range chain down through the int and short overloads; only larger
        // values pay for type 3 and eight bytes.
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            write((int) v, tag);
        } else {
            writeHead((byte) 3, tag);
            mByteBuffer.putLong(v);
        }
    }

    public void write(SerializableObject obj, int tag) {
        // 写入Head
        reserve(2);
        // Struct begin (10) carries the field tag, while the end marker (11) always uses tag 0;
        // reserve runs again after obj.to because the object's own writes may have grown or filled
        // the buffer.
        writeHead((byte) 10, tag);
        // 写入Obj
        obj.to(this);
        // 写入End Head
        reserve(2);
        writeHead((byte) 11, 0);
    }

    public void write(Boolean v, int tag) {
        write(v.booleanValue(), tag);
    }

    public void write(Byte v, int tag) {
        write(v.byteValue(), tag);
    }

    public void write(Double v, int tag) {
        write(v.doubleValue(), tag);
    }

    public void write(Float v, int tag) {
        write(v.floatValue(), tag);
    }

    public void write(Integer v, int tag) {
        write(v.intValue(), tag);
    }

    public void write(Long v, int tag) {
        write(v.longValue(), tag);
    }

    public void write(Object v, int tag) {
        // Null of any type becomes the zero head, the same bytes a numeric zero produces.
        if (v == null) {
            reserve(2);
            writeHead((byte) 0xc, tag);
            return;
        }
        // Checks run from boxed scalars through strings, maps, collections, primitive arrays and
        // SerializableObject before the general array case, which casts to Object[]; any other
        // type throws a RuntimeException.
        if (v instanceof Byte) write((Byte) v, tag);
        else if (v instanceof Boolean) write((Boolean) v, tag);
        else if (v instanceof Short) write((Short) v, tag);
        else if (v instanceof Integer) write((Integer) v, tag);
        else if (v instanceof Long) write((Long) v, tag);
        else if (v instanceof Float) write((Float) v, tag);
        else if (v instanceof Double) write((Double) v, tag);
        else if (v instanceof String) write((String) v, tag);
        else if (v instanceof Map) write((Map) v, tag);
        else if (v instanceof Collection) write((Collection) v, tag);
        else if (v instanceof byte[]) write((byte[]) v, tag);
        else if (v instanceof boolean[]) write((boolean[]) v, tag);
        else if (v instanceof short[]) write((short[]) v, tag);
        else if (v instanceof int[]) write((int[]) v, tag);
        else if (v instanceof long[]) write((long[]) v, tag);
        else if (v instanceof float[]) write((float[]) v, tag);
        else if (v instanceof double[]) write((double[]) v, tag);
        else if (v instanceof SerializableObject) write((SerializableObject) v, tag);
        else if (v.getClass().isArray()) write((Object[]) v, tag);
        else throw new RuntimeException("serialize error: unsupported type " + v.getClass());
    }

    public void write(Short v, int tag) {
        write(v.shortValue(), tag);
    }

    public void write(String v, int tag) {
        // Converts through the toBuffer(String) overload inherited from CoderStream, then writes
        // the bytes with a length prefix.
        writeStringBytes(toBuffer(v), tag);
    }

    public <T> void write(Collection<T> col, int tag) {
        reserve(8);
        // List layout is head 9, the element count as an int under tag 0, then each element under
        // tag 0 through the Object dispatcher; a null collection writes count 0, the same as an
        // empty one.
        writeHead((byte) 9, tag);
        if (col == null) {
            write(0, 0);
        } else {
            write(col.size(), 0);
            for (T x : col) {
                write(x, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> map, int tag) {
        reserve(8);
        // Map layout is head 8, the entry count, then each key under tag 0 followed by its value
        // under tag 1.
        writeHead((byte) 8, tag);
        if (map == null) {
            write(0, 0);
        } else {
            write(map.size(), 0);
            for (Map.Entry<K, V> eb : map.entrySet()) {
                write(eb.getKey(), 0);
                write(eb.getValue(), 1);
            }
        }
    }

    public void write(short s, int tag) {
        reserve(4);
        // Shorts within byte range narrow to the byte form, so 0 ends as the zero head and 200
        // needs type 1 with two bytes.
        if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
            write((byte) s, tag);
        } else {
            writeHead((byte) 1, tag);
            mByteBuffer.putShort(s);
        }
    }

    public void write(boolean b, int tag) {
        // true is stored as byte 1, and false becomes the zero head.
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte[] buffer, int tag) {
        // 8 covers a two-byte head, the one-byte inner head and up to five bytes for the length;
        // the layout is head 13, a type 0 tag 0 head, the length as an int under tag 0, then the
        // raw bytes.
        reserve(8 + buffer.length);
        writeHead((byte) 13, tag);
        writeHead((byte) 0x0, 0);
        write(buffer.length, 0);
        mByteBuffer.put(buffer);
    }

    public void write(double[] ds, int tag) {
        reserve(8);
        // Primitive arrays use the same type 9 list layout as collections, so in the bytes they
        // look like a list of the boxed values.
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (double x : ds) write(x, 0);
    }

    public void write(float[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (float x : ds) write(x, 0);
    }

    public void write(int[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (int x : ds) write(x, 0);
    }

    public void write(long[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (long x : ds) write(x, 0);
    }

    public <T> void write(T[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (T x : ds) write(x, 0);
    }

    public void write(short[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (short x : ds) write(x, 0);
    }

    public void write(boolean[] ds, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(ds.length, 0);
        for (boolean x : ds) write(x, 0);
    }

    /**
     * type
     *
     * <p>十四种基本结构
     * 00  byte
     * 01  short
     * 02  int
     * 03  long
     * 04  float
     * 05  double
     * 06  string1
     * 07  string4
     * 08  map
     * 09  list (array obscure)
     * 10  structBegin
     * 11  structEnd
     * 12  zero
     * 13  simple list (array useful)
     */
    public void writeHead(byte type, int tag) {
        // Tags 0 to 14 pack into the high nibble, so type 2 with tag 3 gives 0x32; tags 15 to 255
        // put 0xF in the nibble and the tag in a second byte, so tag 20 with type 6 gives 0xF6
        // then 0x14; larger tags throw SerializeException.
        if (tag < 15) {
            mByteBuffer.put((byte) ((tag << 4) | type));
        } else if (tag < 256) {
            mByteBuffer.put((byte) (0xf0 | type));
            mByteBuffer.put((byte) tag);
        } else {
            throw new SerializeException("tag out of range : " + tag);
        }
    }

    /**
     * 写入string的字节
     */
    public void writeStringBytes(byte[] bytes, int tag) {
        // Lengths under 256 use type 6 with a one-byte length, longer ones use type 7 with a
        // four-byte int length; the extra 10 bytes cover the head and either length form.
        reserve(bytes.length + 10);
        if (bytes.length < 256) {
            writeHead((byte) 6, tag);
            mByteBuffer.put((byte) bytes.length);
        } else {
            writeHead((byte) 7, tag);
            mByteBuffer.putInt(bytes.length);
        }
        mByteBuffer.put(bytes);
    }
}
