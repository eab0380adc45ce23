/*
 * Decodes a tagged binary format from a ByteBuffer. Each field starts with a head byte whose low
 * four bits give a type code and whose high four bits give a tag. Inside a struct, seekTag relies
 * on fields appearing in ascending tag order, and a type 11 head closes the struct. Every read
 * method first calls seekTag, which peeks at heads and skips lower-tagged fields until it reaches
 * the wanted tag. It then consumes the head with readHead and decodes the payload according to the
 * type. Collections and nested objects recurse through the same methods, using tag 0 for sizes and
 * elements and tag 1 for map values, while skipField and skipStruct move past fields nobody asked
 * for. All calls share the buffer position and mHeadCache, so one instance must serve one reader
 * at a time.
 */
package com.obbedex.bugfly.serialize;

import com.obbedex.bugfly.util.CastUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeserializeStream extends CoderStream {

    /**
     * Reused head holder shared by every read and skip. Each caller inspects its type right after
     * readHead, before any nested call can overwrite it.
     */
    private final Head mHeadCache = new Head();
    /**
     * Source of all data. Every read advances its position, and wrap replaces it with a new array.
     */
    private ByteBuffer mByteBuffer;

    /**
     * Reads straight from the given buffer, so its position moves as fields are consumed and its
     * byte order governs multi-byte values.
     */
    public DeserializeStream(ByteBuffer byteBuffer) {
        this.mByteBuffer = byteBuffer;
    }

    /**
     * A wrapped array uses the default big-endian order of ByteBuffer.wrap.
     */
    public DeserializeStream(byte[] data) {
        this.mByteBuffer = ByteBuffer.wrap(data);
    }

    /**
     * Reading starts at offset and runs to the end of the array; an offset beyond data.length
     * makes wrap throw.
     */
    public DeserializeStream(byte[] data, int offset) {
        this.mByteBuffer = ByteBuffer.wrap(data, offset, data.length - offset);
    }

    /**
     * Reads the head from a duplicate, which has its own position, so the stream stays on the head
     * and the next readHead sees it again. Returns the head length, 1 or 2 bytes.
     */
    private int peakHead(Head headCache) {
        return readHead(headCache, mByteBuffer.duplicate());
    }

    /**
     * For example, byte 0x32 gives type 2 and tag 3, while byte 0xF9 followed by 0x14 gives type 9
     * and tag 20, which lets tags reach 255. Returns how many bytes were consumed.
     */
    public static int readHead(Head headCache, ByteBuffer bb) {
        byte peakByte = bb.get();
        headCache.type = (byte) (peakByte & 0x0F);
        headCache.tag = (peakByte & 0xF0) >> 4;

        // tag 15 means the real tag follows in the next byte
        if (headCache.tag == 0x0F) {
            // Masking keeps the byte unsigned, so 0xC8 becomes tag 200 rather than -56.
            headCache.tag = bb.get() & 0xFF;
            return 2;
        }

        return 1;
    }

    /**
     * Rejects negative sizes and sizes larger than what is left. Since each element takes at least
     * one byte, this bounds array allocation before it happens.
     */
    private void checkAvailable(int size) {
        if (size < 0 || size > mByteBuffer.remaining()) {
            throw new DeserializeException("size exceeds remaining data.");
        }
    }

    private void skip(int length) {
        // called through Buffer so the call does not depend on ByteBuffer's covariant position(int)
        Buffer buffer = this.mByteBuffer;
        buffer.position(buffer.position() + length);
    }

    /**
     * Swaps in a new array so the same instance and head holder can decode another message.
     */
    public void wrap(byte[] data) {
        this.mByteBuffer = ByteBuffer.wrap(data);
    }

    /**
     * Accepts byte, short and int payloads and narrows them by cast, so a stored int 300 becomes
     * (byte) 44. Type 12 carries no payload and stands for zero. When the tag is absent, returns
     * var, or throws if the field is required.
     */
    public byte read(byte var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 0) {
                return mByteBuffer.get();
            } else if (mHeadCache.type == 1) {
                return (byte) mByteBuffer.getShort();
            } else if (mHeadCache.type == 2) {
                return (byte) mByteBuffer.getInt();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("type can not be converted to byte");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * Accepts a float, widened to double, or a double; type 12 gives 0 and any other type throws.
     */
    public double read(double var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 4) {
                return mByteBuffer.getFloat();
            } else if (mHeadCache.type == 5) {
                return mByteBuffer.getDouble();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("value cannot be converted to double");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * Only a float payload is accepted; a double payload throws rather than being narrowed.
     */
    public float read(float var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 4) {
                return mByteBuffer.getFloat();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("value cannot be converted to float");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * Byte and short payloads are sign-extended, so a stored byte 0xFF returns -1; long payloads
     * are not accepted.
     */
    public int read(int var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 0) {
                return mByteBuffer.get();
            } else if (mHeadCache.type == 1) {
                return mByteBuffer.getShort();
            } else if (mHeadCache.type == 2) {
                return mByteBuffer.getInt();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("value cannot be converted to int");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * Widens any integer width up to long.
     */
    public long read(long var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 0) {
                return mByteBuffer.get();
            } else if (mHeadCache.type == 1) {
                return mByteBuffer.getShort();
            } else if (mHeadCache.type == 2) {
                return mByteBuffer.getInt();
            } else if (mHeadCache.type == 3) {
                return mByteBuffer.getLong();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("value cannot be converted to long");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * var only supplies the runtime class and must not be null. A fresh instance from its
     * no-argument constructor is filled and returned, leaving var itself untouched. An absent
     * optional field returns var unchanged.
     */
    public SerializableObject read(SerializableObject var, int index, boolean isRequire) {
        if (seekTag(index)) {
            final Class<?> clazz = var.getClass();
            // invoke class's default constructor, so that every sub-object will be initialized.
            try {
                // The class needs an accessible no-argument constructor; any failure is rethrown
                // as DeserializeException carrying the cause's message.
                var = (SerializableObject) clazz.getDeclaredConstructor().newInstance();
            } catch (Throwable ex) {
                throw new DeserializeException(ex.getMessage());
            }
            readHead(mHeadCache);
            if (mHeadCache.type == 10) {
                // from reads the fields it knows about; skipStruct then consumes any remaining
                // fields up to and including the type 11 end head, leaving the stream just after
                // the struct.
                var.from(this);
                skipStruct();
            } else {
                throw new DeserializeException("Object start wasn't find.");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }

        return var;
    }

    /**
     * Picks the typed overload from the runtime class of ref, which acts only as a type template.
     * ref must be non-null, since the last branches call getClass. Results come back boxed as
     * Object.
     */
    @SuppressWarnings("unchecked")
    public <T> Object read(T ref, int index, boolean isRequire) {
        if (ref instanceof Byte) {
            return read((byte) 0, index, isRequire);
        } else if (ref instanceof Boolean) {
            return read(false, index, isRequire);
        } else if (ref instanceof Short) {
            return read((short) 0, index, isRequire);
        } else if (ref instanceof Integer) {
            return read(0, index, isRequire);
        } else if (ref instanceof Long) {
            return read(0L, index, isRequire);
        } else if (ref instanceof Float) {
            return read(0F, index, isRequire);
        } else if (ref instanceof Double) {
            return read(0D, index, isRequire);
        } else if (ref instanceof String) {
            return read("", index, isRequire);
        } else if (ref instanceof Map<?, ?>) {
            Map<T, T> map = (Map<T, T>) ref;
            return readMap(map, index, isRequire);
        } else if (ref instanceof List<?>) {
            List<T> list = (List<T>) ref;
            return readList(list, index, isRequire);
        } else if (ref instanceof SerializableObject) {
            return read((SerializableObject) ref, index, isRequire);
        } else if (ref.getClass().isArray()) {
            // Byte[] is routed to the byte[] overload too, so it yields a primitive byte[] rather
            // than Byte[].
            if (ref instanceof byte[] || ref instanceof Byte[]) {
                // The null local only selects the byte[] overload; its value is never read.
                byte[] bytes = null;
                return read(bytes, index, isRequire);
            } else if (ref instanceof boolean[]) {
                boolean[] booleans = null;
                return read(booleans, index, isRequire);
            } else if (ref instanceof short[]) {
                short[] shorts = null;
                return read(shorts, index, isRequire);
            } else if (ref instanceof int[]) {
                int[] ints = null;
                return read(ints, index, isRequire);
            } else if (ref instanceof long[]) {
                long[] longs = null;
                return read(longs, index, isRequire);
            } else if (ref instanceof float[]) {
                float[] floats = null;
                return read(floats, index, isRequire);
            } else if (ref instanceof double[]) {
                double[] doubles = null;
                return read(doubles, index, isRequire);
            } else {
                // arrays of objects are read like a list of their first element's type
                return readArray((Object[]) ref, index, isRequire);
            }

        } else {
            throw new DeserializeException("unrecognized result type.");
        }
    }

    /**
     * Type 6 keeps the length in one unsigned byte, up to 255, and type 7 keeps it in a four-byte
     * int. The bytes are turned into text by the toString inherited from CoderStream.
     */
    public String read(String var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            int len;
            if (mHeadCache.type == 6) {
                // length stored in one byte
                len = mByteBuffer.get() & 0xFF;
            } else if (mHeadCache.type == 7) {
                len = mByteBuffer.getInt();
            } else {
                throw new DeserializeException("value cannot be converted to string");
            }
            // A negative or oversized type 7 length fails here, before the array is allocated.
            checkAvailable(len);
            final byte[] data = new byte[len];
            mByteBuffer.get(data);
            return toString(data);
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }
        return var;
    }

    /**
     * Accepts byte and short payloads, sign-extending a byte; int payloads throw.
     */
    public short read(short var, int index, boolean isRequire) {
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 0) {
                return mByteBuffer.get();
            } else if (mHeadCache.type == 1) {
                return mByteBuffer.getShort();
            } else if (mHeadCache.type == 12) {
                return 0;
            } else {
                throw new DeserializeException("value cannot be converted to short");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        }
        return var;
    }

    /**
     * Booleans travel as bytes, and any non-zero value reads as true. The default true maps to
     * byte 1, so an absent optional field returns var.
     */
    public boolean read(boolean var, int index, boolean isRequire) {
        return read(var ? (byte) 1 : (byte) 0, index, isRequire) != 0;
    }

    /**
     * Type 9 stores a size and then each byte as its own field with tag 0. Type 13 stores an inner
     * head that must be of type 0, then the size, then raw bytes copied in one get. An absent
     * optional field returns null rather than var.
     */
    public byte[] read(byte[] var, int index, boolean isRequire) {
        final byte[] result;
        if (seekTag(index)) {
            int size;

            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                // The size is itself an int field with tag 0, located through seekTag.
                size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                // A lower-bound check: each element needs at least one byte, so a larger size
                // cannot be satisfied.
                checkAvailable(size);
                result = new byte[size];
                for (int i = 0; i < size; ++i) {
                    result[i] = read((byte) 0, 0, true);
                }
            } else if (mHeadCache.type == 13){
                // This inner head of the type 13 layout names the element type.
                readHead(mHeadCache);
                if (mHeadCache.type != 0) {
                    throw new DeserializeException("elements in unified array should be of byte.");
                }
                size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new byte[size];
                mByteBuffer.get(result);
            } else {
                throw new DeserializeException("value cannot be converted to byte array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Each element is read as a field tagged 0 through the double overload, so it may be a float,
     * a double or a type 12 zero.
     */
    public double[] read(double[] var, int index, boolean isRequire) {
        final double[] result;
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new double[size];
                for (int i = 0; i < size; ++i) {
                    // result[0] only selects the overload. With size 0 the loop body never runs,
                    // so an empty array is never indexed.
                    result[i] = read(result[0], 0, true);
                }
            } else {
                throw new DeserializeException("value cannot be converted to double array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Same layout as the double array; each element must be a float or type 12.
     */
    public float[] read(float[] var, int index, boolean isRequire) {
        final float[] result;
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new float[size];
                for (int i = 0; i < size; ++i) {
                    result[i] = read(result[0], 0, true);
                }
            } else {
                throw new DeserializeException("value cannot be converted to float array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Elements may be byte, short, int or type 12 payloads.
     */
    public int[] read(int[] var, int index, boolean isRequire) {
        final int[] result;
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new int[size];
                for (int i = 0; i < size; ++i) {
                    result[i] = read(result[0], 0, true);
                }
            } else {
                throw new DeserializeException("value cannot be converted to int array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Elements may be of any integer width.
     */
    public long[] read(long[] var, int index, boolean isRequire) {
        final long[] result;
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new long[size];
                for (int i = 0; i < size; ++i) {
                    result[i] = read(result[0], 0, true);
                }
            } else {
                throw new DeserializeException("value cannot be converted to long array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Elements may be byte, short or type 12 payloads.
     */
    public short[] read(short[] var, int index, boolean isRequire) {
        final short[] result;
        if (seekTag(index)) {
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                checkAvailable(size);
                result = new short[size];
                for (int i = 0; i < size; ++i) {
                    result[i] = read(result[0], 0, true);
                }
            } else {
                throw new DeserializeException("value cannot be converted to short array");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Reuses the byte array reader, so both the type 9 and type 13 layouts work; each non-zero
     * byte becomes true.
     */
    public boolean[] read(boolean[] var, int index, boolean isRequire) {
        byte[] byteArray = read(new byte[0], index, isRequire);
        if (byteArray == null) {
            return null;
        } else {
            boolean[] result = new boolean[byteArray.length];
            for (int i = 0; i < byteArray.length; ++i) {
                result[i] = byteArray[i] != 0;
            }
            return result;
        }
    }

    /**
     * var[0] is the element type template, so var must be non-empty. Elements are gathered through
     * readList and returned from an Object[] via CastUtil.cast.
     */
    public <T> T[] readArray(T[] var, int index, boolean isRequire) {
        if (var == null || var.length == 0) {
            throw new DeserializeException("can not get type of array element.");
        }
        List<T> list = new ArrayList<>();
        list.add(var[0]);
        List<T> read = readList(list, index, isRequire);
        if (read == null) {
            return null;
        }
        return CastUtil.cast(read.toArray(new Object[0]));
    }

    public boolean readBoolean(int index, boolean isRequire) {
        return read((byte) 0, index, isRequire) != 0;
    }

    public void readHead(Head head) {
        readHead(head, mByteBuffer);
    }

    /**
     * The first element of var is the template passed to read for each element, so the list must
     * be non-empty. An absent optional field yields null.
     */
    public <T> List<T> readList(List<T> var, int index, boolean isRequire) {
        if (var == null || var.isEmpty()) {
            throw new DeserializeException("can not get type of list element.");
        }
        final List<T> result;
        if (seekTag(index)) {
            result = new ArrayList<>();
            readHead(mHeadCache);
            if (mHeadCache.type == 9) {
                // Each element is read as a field tagged 0 and dispatched by the template's
                // runtime type, so nested lists and maps recurse.
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("collection size must be ge 0.");
                }
                T type = var.get(0);
                for (int i = 0; i < size; ++i) {
                    result.add(CastUtil.cast(read(type, 0, true)));
                }
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Unlike readList, a null or empty template returns null at once without touching the stream.
     * The key and value templates come from the first entry only.
     */
    public <K, V> Map<K, V> readMap(Map<K, V> var, int index, boolean isRequire) {
        if (var == null || var.isEmpty()) {
            return null;
        }

        final Map<K, V> result;
        final Map.Entry<K, V> entry = var.entrySet().iterator().next();
        final K keyRef = entry.getKey();
        final V valRef = entry.getValue();
        if (seekTag(index)) {
            // Because this is a HashMap, duplicate keys keep the last value read and the input
            // order is lost.
            result = new HashMap<>();
            readHead(mHeadCache);
            if (mHeadCache.type == 8) {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new DeserializeException("map size must be ge 0.");
                }
                for (int i = 0; i < size; ++i) {
                    // Each entry is a key tagged 0 followed by a value tagged 1; Java evaluates
                    // arguments left to right, so the key is read first.
                    result.put(CastUtil.cast(read(keyRef, 0, true)), CastUtil.cast(read(valRef, 1, true)));
                }
            } else {
                throw new DeserializeException("current field is not a map.");
            }
        } else if (isRequire) {
            throw new DeserializeException("non-exist field");
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Lower tags are skipped whole, and the scan stops at the first tag equal to or greater than
     * index, or at a struct end head, without consuming that head. For index 3 over tags 1, 2 and
     * 4, it skips 1 and 2, stops at 4 and returns false, leaving tag 4 for a later read.
     */
    public boolean seekTag(int index) {
        try {
            int headLength;
            do {
                headLength = peakHead(mHeadCache);
                if (index <= mHeadCache.tag) {
                    break;
                }

                // stop at the end of the current struct
                if (mHeadCache.type == 11) {
                    break;
                }
                skipField();
            } while (true);

            return index == mHeadCache.tag;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Consumes the head and the whole payload of the next field, whatever its type.
     */
    public void skipField() {
        readHead(mHeadCache);
        skipField(mHeadCache.type);
    }

    /**
     * Expects the head to have been consumed already and advances past the payload only.
     */
    public void skipField(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // For example, type 3 skips primitiveLength[3], which is 8 bytes.
                skip(primitiveLength[type]);
                break;
            }
            // Zero values and struct end heads carry no payload.
            case 12:
            case 11: {
                return;
            }
            case 6: {
                skip(mByteBuffer.get() & 0xFF);
                break;
            }
            case 7: {
                skip(mByteBuffer.getInt());
                break;
            }
            // size counts entries, each made of a key field and a value field, so twice as many
            // fields are skipped.
            case 8: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField();
                }
                break;
            }
            case 9: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField();
                }
                break;
            }
            case 10: {
                // A nested struct is skipped up to its own end head, recursing for deeper nesting.
                skipStruct();
                break;
            }
            case 13: {
                readHead(mHeadCache);
                if (mHeadCache.type != 0) {
                    throw new DeserializeException("elements in unified array should be of byte.");
                }
                // The size after the inner head gives the raw byte count.
                skip(read(0, 0, true));
                break;
            }
            default:
                throw new DeserializeException("invalid type");
        }
    }

    /**
     * Consumes heads and payloads up to and including the next type 11 head. Nested structs are
     * consumed by the recursion in skipField, so their end heads do not stop this loop.
     */
    public void skipStruct() {
        byte type;
        do {
            readHead(mHeadCache);
            type = mHeadCache.type;
            skipField(type);
        } while (type != 11);
    }

    /**
     * Mutable result of decoding a head, reused so no object is allocated per field.
     */
    public static class Head {
        public byte type;
        public int tag;

        public void clear() {
            type = 0;
            tag = 0;
        }
    }

    // the type id to the fixed length of its value
    private static final int[] primitiveLength = {
            1, // byte
            2, // short
            4, // int
            8, // long
            4, // float
            8, // double
    };
}
