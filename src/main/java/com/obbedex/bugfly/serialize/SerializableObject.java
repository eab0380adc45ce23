package com.obbedex.bugfly.serialize;

import com.obbedex.bugfly.util.CastUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SerializableObject {

    private static final Random RANDOM = new Random();
    /**
     * Prototype values keyed by the boxed types, primitive types and ten array types.
     * readArrayField and readListField pass them to the stream when reading. They are filled once
     * at class load and shared by every instance and every read.
     */
    private static final Map<Class<?>, Object> classMap = new HashMap<>();

    static {
        classMap.put(Integer.class, RANDOM.nextInt());
        classMap.put(int.class, RANDOM.nextInt());
        classMap.put(Long.class, RANDOM.nextLong());
        classMap.put(long.class, RANDOM.nextLong());
        classMap.put(Boolean.class, RANDOM.nextBoolean());
        classMap.put(boolean.class, RANDOM.nextBoolean());
        classMap.put(Short.class, (short) RANDOM.nextInt());
        classMap.put(short.class, (short) RANDOM.nextInt());
        classMap.put(Byte.class, (byte) RANDOM.nextInt());
        classMap.put(byte.class, (byte) RANDOM.nextInt());
        boolean[] boolArr = new boolean[32];
        byte[] byteArr = new byte[32];
        short[] shortArr = new short[32];
        int[] intArr = new int[32];
        long[] longArr = new long[32];

        Boolean[] boolArr2 = new Boolean[32];
        Byte[] byteArr2 = new Byte[32];
        Short[] shortArr2 = new Short[32];
        Integer[] intArr2 = new Integer[32];
        Long[] longArr2 = new Long[32];

        // Each pass draws one long and derives every element type from it by truncation. For
        // example, rand 0x100000102 gives byte 2, short 258, int 258, long 4294967554, and boolean
        // false because the low bit is 0.
        for (int i = 0; i < 32; i++) {
            long rand = RANDOM.nextLong();
            boolArr[i] = (rand & 1) == 1;
            boolArr2[i] = (rand & 1) == 1;
            byte b = (byte) rand;
            byteArr[i] = b;
            byteArr2[i] = b;
            short s = (short) rand;
            shortArr2[i] = s;
            shortArr[i] = s;
            int i1 = (int) rand;
            intArr[i] = i1;
            intArr2[i] = i1;
            longArr[i] = rand;
            longArr2[i] = rand;
        }

        classMap.put(byte[].class, byteArr);
        classMap.put(short[].class, shortArr);
        classMap.put(int[].class, intArr);
        classMap.put(long[].class, longArr);
        classMap.put(boolean[].class, boolArr);

        classMap.put(Byte[].class, byteArr2);
        classMap.put(Short[].class, shortArr2);
        classMap.put(Integer[].class, intArr2);
        classMap.put(Long[].class, longArr2);
        classMap.put(Boolean[].class, boolArr2);
    }

    /**
     * Pairs a reflected field with the annotation that decides its order and required flag.
     * Sorting a list of these puts fields in ascending order().
     */
    private static class AnnotatedField implements Comparable<AnnotatedField> {

        public Field field;
        public FieldAnno anno;

        public AnnotatedField(Field field, FieldAnno anno) {
            this.field = field;
            this.anno = anno;
        }

        @Override
        public int compareTo(AnnotatedField o) {
            return anno.order() - o.anno.order();
        }
    }

    /**
     * Builds a fresh container of the field's declared type and fills it with copyValue results. A
     * null source list throws NullPointerException in the loop, and copyField wraps that.
     */
    private void copyListField(Field field, List<?> list) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> targetList = getListByType(field.getType());
        for (Object item : list) {
            targetList.add(copyValue(item));
        }
        field.set(this, targetList);
    }

    /**
     * Keys and values both go through copyValue into a fresh map of the field's declared type. A
     * null source map fails the same way as a null list.
     */
    private void copyMapField(Field field, Map<?, ?> map) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> targetMap = getMapByType(field.getType());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            targetMap.put(copyValue(entry.getKey()), copyValue(entry.getValue()));
        }
        field.set(this, targetMap);
    }

    /**
     * Only byte[] contents and exact SerializableObject instances are duplicated. Subclass
     * instances, other arrays and all other objects are returned as the same reference.
     */
    private Object copyValue(Object obj) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (obj == null) return null;

        if (obj.getClass() == String.class) {
            return String.valueOf(obj);
        }
        if (obj.getClass() == byte[].class) {
            return Arrays.copyOf((byte[]) obj, ((byte[]) obj).length);
        }
        if (obj.getClass() == Byte.class) {
            return obj;
        }

        // The test uses ==, so it matches only the base class itself. The new instance needs a
        // public no-arg constructor, and copy then recurses into its fields.
        if (obj.getClass() == SerializableObject.class) {
            Object o = obj.getClass().getConstructor().newInstance();
            SerializableObject newInstance = (SerializableObject) CastUtil.cast(o);
            newInstance.copy((SerializableObject) CastUtil.cast(obj));
            return newInstance;

        } else {
            return obj;
        }
    }

    private List<AnnotatedField> getDeclaredFields() {
        return getDeclaredFields(false);
    }

    /**
     * With noAnnotation true, every non-static field is kept, and any real FieldAnno is replaced.
     * Only fields declared on the runtime class are returned, not those of its superclasses.
     */
    private List<AnnotatedField> getDeclaredFields(boolean noAnnotation) {
        Class<?> cls = getClass();
        Field[] fields = cls.getDeclaredFields();
        ArrayList<AnnotatedField> result = new ArrayList<>(fields.length);
        AtomicInteger order = new AtomicInteger(0);
        for (Field f : fields) {
            //不支持静态对象和成员的序列化
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            FieldAnno anno = f.getAnnotation(FieldAnno.class);
            if (noAnnotation) {
                anno = new FieldAnno() {
                    @Override
                    public Class<? extends Annotation> annotationType() {
                        return FieldAnno.class;
                    }

                    @Override
                    public boolean required() {
                        return false;
                    }

                    @Override
                    public int order() {
                        return order.incrementAndGet();
                    }

                    @Override
                    public boolean skip() {
                        return false;
                    }
                };
            }
            // Lets the reflective get and set calls elsewhere in the class reach private fields.
            f.setAccessible(true);
            // In annotated mode, fields without FieldAnno are left out of serialization entirely.
            if (anno != null) {
                result.add(new AnnotatedField(f, anno));
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * An exact List field type gets an ArrayList. Any concrete List subtype is instantiated
     * through its public no-arg constructor; if it has none, NoSuchMethodException is thrown.
     */
    private List<Object> getListByType(Class<?> type) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (type == List.class) {
            return new ArrayList<>();
        } else {
            return CastUtil.cast(type.getConstructor().newInstance());
        }
    }

    /**
     * Same rule as getListByType: an exact Map field type gets a HashMap, and any other type is
     * built through its public no-arg constructor.
     */
    private Map<Object, Object> getMapByType(Class<?> type) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (type == Map.class) {
            return new HashMap<>();
        } else {
            return CastUtil.cast(type.getConstructor().newInstance());
        }
    }

    /**
     * List elements are printed with no key, one line each, at the given indent.
     */
    private static void listToLines(LogLines lines, List<?> list, int indents) {
        for (Object o : list) {
            toLines(lines, null, o, indents);
        }
    }

    /**
     * Each entry prints as "key : value". A null key would throw NullPointerException from
     * toString.
     */
    private static void mapToLines(LogLines lines, Map<?, ?> map, int indents) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            toLines(lines, entry.getKey().toString(), entry.getValue(), indents);
        }
    }

    /**
     * Map is tested before List, and anything else goes to randomValue. Any failure becomes a
     * DeserializeException naming the field and the cause.
     */
    private void randomField(Field field) {
        try {
            if (Map.class.isAssignableFrom(field.getType())) {
                randomMapField(field);
            } else if (List.class.isAssignableFrom(field.getType())) {
                randomListField(field);
            } else {
                field.set(this, randomValue(field.getType()));
            }
        } catch (Throwable throwable) {
            throw new DeserializeException("deserialize field " + field.getName() + " error - " + throwable);
        }
    }

    /**
     * The field must be declared with a plain class argument. For example, List<String> works,
     * while List<List<String>> or a raw List throws.
     */
    private void randomListField(Field field) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> list = getListByType(field.getType());

        Type fieldTyp = field.getGenericType();
        if (!(fieldTyp instanceof ParameterizedType)) {
            throw new DeserializeException("List " + field.getName() + " is not parameterized");
        }
        Type[] genericTypes = ((ParameterizedType) fieldTyp).getActualTypeArguments();
        Type genericType = genericTypes[0];
        if (!(genericType instanceof Class)) {
            throw new DeserializeException(field.getType().getName() + " not found");
        }

        Class<?> keyClz = (Class<?>) genericType;

        // The list gets 0 to 15 elements.
        int size = RANDOM.nextInt(16);
        for (int i = 0; i < size; i++) {
            list.add(randomValue(keyClz));
        }

        field.set(this, list);
    }

    private void randomMapField(Field field) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> map = getMapByType(field.getType());

        Type fieldTyp = field.getGenericType();
        if (!(fieldTyp instanceof ParameterizedType)) {
            throw new DeserializeException("Map " + field.getName() + " is not parameterized");
        }
        Type[] genericTypes = ((ParameterizedType) CastUtil.cast(fieldTyp)).getActualTypeArguments();
        Type keyGenericType = genericTypes[0];
        if (!(keyGenericType instanceof Class)) {
            throw new SerializeException(field.getType().getName() + " not found");
        }
        Type valGenericType = genericTypes[1];
        if (!(valGenericType instanceof Class)) {
            throw new SerializeException(field.getType().getName() + " not found");
        }

        Class<?> keyClz = (Class<?>) keyGenericType;
        Class<?> valClz = (Class<?>) valGenericType;

        // Up to 15 puts are made. Duplicate random keys overwrite each other, so the map can end
        // up smaller.
        int size = RANDOM.nextInt(16);
        for (int i = 0; i < size; i++) {
            map.put(randomValue(keyClz), randomValue(valClz));
        }

        field.set(this, map);
    }

    /**
     * Only Strings (random UUID text), the six primitive kinds with their boxes, byte[] and
     * SerializableObject subclasses are supported. Every other type throws SerializeException.
     */
    private Object randomValue(Class<?> type) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (type == String.class) {
            return UUID.randomUUID().toString();
        } else if (type == Byte.class || type == byte.class) {
            return (byte) RANDOM.nextInt();
        } else if (type == Short.class || type == short.class) {
            return (short) RANDOM.nextInt();
        } else if (type == Integer.class || type == int.class) {
            return RANDOM.nextInt();
        } else if (type == Long.class || type == long.class) {
            return RANDOM.nextLong();
        } else if (type == Boolean.class || type == boolean.class) {
            return RANDOM.nextBoolean();
        } else if (type == byte[].class) {
            // The length ranges from 0 to 31 bytes.
            byte[] random = new byte[RANDOM.nextInt(32)];
            RANDOM.nextBytes(random);
            return random;
        } else if (SerializableObject.class.isAssignableFrom(type)) {
            // The nested object needs a public no-arg constructor and is randomized recursively,
            // so a class that contains itself can nest to a random depth.
            SerializableObject serializable = CastUtil.cast(type.getConstructor().newInstance());
            serializable.random();
            return serializable;
        } else {
            throw new SerializeException("cannot init random value of type : " + type.getName());
        }
    }

    /**
     * Only the ten array types in classMap are accepted. For example, a String[] field throws
     * DeserializeException.
     */
    private void readArrayField(DeserializeStream stream, Field field, int order, boolean required) throws IllegalAccessException {
        if (classMap.containsKey(field.getType())) {
            field.set(this, stream.read(classMap.get(field.getType()), order, required));
        } else {
            throw new DeserializeException("unimplemented array type " + field.getType().getName());
        }
    }

    /**
     * Each supported field type is mapped to a prototype value that is passed with the field's
     * order and required flag. The read result is then stored in the field. Any error is rethrown
     * as DeserializeException with the field name.
     */
    private void readField(DeserializeStream stream, AnnotatedField field) {
        FieldAnno anno = field.anno;
        Field f = field.field;
        boolean required = anno.required();
        int order = anno.order();
        try {
            Object value;
            if (f.getType() == String.class) {
                value = stream.read("", order, required);
            } else if (f.getType() == Integer.class
                    || f.getType() == int.class) {
                value = stream.read(0, order, required);
            } else if (f.getType() == Short.class
                    || f.getType() == short.class) {
                value = stream.read((short) 0, order, required);
            } else if (f.getType() == Long.class
                    || f.getType() == long.class) {
                value = stream.read(0L, order, required);
            } else if (f.getType() == Boolean.class
                    || f.getType() == boolean.class) {
                value = stream.read(false, order, required);
            } else if (f.getType() == Byte.class
                    || f.getType() == byte.class) {
                value = stream.read((byte) 0, order, required);
            } else if (Map.class.isAssignableFrom(f.getType())) {
                // The Map, List and array helpers set the field themselves, so these branches
                // return early and skip the shared set below.
                readMapField(stream, f, order, required);
                return;
            } else if (List.class.isAssignableFrom(f.getType())) {
                readListField(stream, f, order, required);
                return;
            } else if (SerializableObject.class.isAssignableFrom(f.getType())) {
                // A nested object type is read by passing a new empty instance as its prototype,
                // which needs a public no-arg constructor.
                value = stream.read(f.getType().getConstructor().newInstance(), order, required);
            } else if (f.getType().isArray()) {
                readArrayField(stream, f, order, required);
                return;
            } else {
                throw new DeserializeException("unimplemented type " + f.getType().getName());
            }
            f.set(this, value);
        } catch (Throwable throwable) {
            throw new DeserializeException("deserialize field " + f.getName() + " error - " + throwable);
        }
    }

    /**
     * Builds a one-element list whose only element is the prototype for the element type. Boxed
     * types come from classMap. Other classes are constructed through a no-arg constructor, so
     * List<String> passes an empty String. A raw List passes a plain Object.
     */
    private void readListField(DeserializeStream stream, Field field, int order, boolean required) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> list = new ArrayList<>(1);
        Object child;
        Type fieldTyp = field.getGenericType();
        if (fieldTyp instanceof ParameterizedType) {
            Type[] genericTypes = ((ParameterizedType) fieldTyp).getActualTypeArguments();
            Type genericType = genericTypes[0];
            if (!(genericType instanceof Class)) {
                throw new DeserializeException(field.getType().getName() + " not found");
            }

            Class<?> keyClz = (Class<?>) genericType;
            if (classMap.containsKey(keyClz)) {
                child = classMap.get(keyClz);
            } else {
                child = keyClz.getConstructor().newInstance();
            }
        } else {
            child = new Object();
        }
        list.add(child);

        field.set(this, stream.read(list, order, required));
    }

    /**
     * Builds a one-entry map of key and value prototypes. Both the key and the value are
     * constructed through public no-arg constructors. For example, Map<String, Foo> needs both
     * String and Foo to have one, and an Integer key throws NoSuchMethodException.
     */
    private void readMapField(DeserializeStream stream, Field field, int order, boolean required) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> map = new HashMap<>();

        Object child_key;
        Object child_val;
        Type fieldTyp = field.getGenericType();
        if (fieldTyp instanceof ParameterizedType) {
            Type[] genericTypes = ((ParameterizedType) CastUtil.cast(fieldTyp)).getActualTypeArguments();
            // Anything other than exactly two type arguments is rejected before the casts below.
            if (genericTypes.length != 2) {
                throw new DeserializeException(field.getType().getName() + " not found");
            }

            child_key = ((Class<?>) genericTypes[0]).getConstructor().newInstance();
            // byte[] has no constructor, so it is special-cased with an empty array. The text
            // check also matches a type argument that reflection reports as a non-Class type
            // printed as byte[].
            if (genericTypes[1] == byte[].class || genericTypes[1].toString().equals("byte[]")) {
                child_val = new byte[0];
            } else {
                child_val = ((Class<?>) genericTypes[1]).getConstructor().newInstance();
            }

        } else {
            child_key = new Object();
            child_val = new Object();
        }
        map.put(child_key, child_val);

        field.set(this, stream.read(map, order, required));
    }

    /**
     * Null values add no line at all, not even their key. A key prefixes the line as "key : ".
     */
    private static void toLines(LogLines lines, String key, Object value, int indents) {
        if (value == null) return;
        String K = key == null ? "" : key + " : ";
        if (value instanceof Map) {
            lines.append(indents, K + "{");
            mapToLines(lines, (Map<?, ?>) CastUtil.cast(value), indents + 1);
            lines.append(indents, "}");
        } else if (value instanceof List) {
            lines.append(indents, K + "[");
            listToLines(lines, (List<?>) CastUtil.cast(value), indents + 1);
            lines.append(indents, "]");
        } else if (value instanceof SerializableObject) {
            lines.append(indents, K + "{");
            ((SerializableObject) CastUtil.cast(value)).toLines(lines, indents + 1);
            lines.append(indents, "}");
        } else if (value instanceof String) {
            // Strings are quoted. For example, key name and value abc give the line name : "abc".
            lines.append(indents, K + "\"" + value + "\"");
        } else if (value.getClass().isArray()) {
            // Only primitive byte, int, long, boolean and short arrays are printed. Other arrays,
            // including boxed ones, add nothing.
            if (value instanceof byte[]) {
                lines.append(indents, K + Arrays.toString((byte[]) value));
            } else if (value instanceof int[]) {
                lines.append(indents, K + Arrays.toString((int[]) value));
            } else if (value instanceof long[]) {
                lines.append(indents, K + Arrays.toString((long[]) value));
            } else if (value instanceof boolean[]) {
                lines.append(indents, K + Arrays.toString((boolean[]) value));
            } else if (value instanceof short[]) {
                lines.append(indents, K + Arrays.toString((short[]) value));
            }
        } else {
            lines.append(indents, K + value);
        }
    }

    /**
     * Null fields are skipped, so they put nothing in the stream. The thrown exception carries the
     * class and field name but not the cause.
     */
    private void writeField(SerializeStream stream, AnnotatedField field) {
        try {
            Object value = field.field.get(this);
            if (value != null) {
                stream.write(value, field.anno.order());
            }
        } catch (Throwable throwable) {
            throw new SerializeException("cannot serialize field " + field.field.getName() + " of class" + getClass().getName());
        }
    }

    /**
     * Every non-static field, annotated or not, is taken from obj. A null obj leaves this object
     * unchanged.
     */
    public void copy(SerializableObject obj) {
        if (obj == null) {
            return;
        }
        List<AnnotatedField> fields = getDeclaredFields(true);
        for (AnnotatedField field : fields) {
            copyField(field.field, obj);
        }
    }

    /**
     * field.get(object) needs object to be an instance of the class declaring field. If it is not,
     * the resulting IllegalArgumentException is wrapped in DeserializeException.
     */
    public void copyField(Field field, Object object) {
        try {
            if (Map.class.isAssignableFrom(field.getType())) {
                copyMapField(field, CastUtil.cast(field.get(object)));
            } else if (List.class.isAssignableFrom(field.getType())) {
                copyListField(field, CastUtil.cast(field.get(object)));
            } else {
                field.set(this, copyValue(field.get(object)));
            }
        } catch (Throwable throwable) {
            throw new DeserializeException("deserialize field " + field.getName() + " error - " + throwable);
        }
    }

    /**
     * Annotated fields are read one at a time in ascending order. The first failing field aborts
     * the rest, and fields already read keep their new values.
     */
    public void from(DeserializeStream stream) {
        List<AnnotatedField> fields = getDeclaredFields();
        for (AnnotatedField field : fields) {
            readField(stream, field);
        }
    }

    /**
     * A null array leaves every field unchanged. The array is read with no length prefix, which
     * matches toByteArray.
     */
    public void from(byte[] data) {
        if (data != null) {
            DeserializeStream stream = new DeserializeStream(data);
            from(stream);
        }
    }

    /**
     * The first int must equal the whole array length, header included. For example, a 20-byte
     * array starting with 20 is parsed, but one starting with 16 is ignored and nothing is
     * changed. Arrays shorter than 4 bytes make getInt throw.
     */
    public void fromPacket(byte[] data) {
        ByteBuffer trueBuf = ByteBuffer.wrap(data);
        int len = trueBuf.getInt();
        if (len == data.length) {
            // The stream starts from the wrapped buffer, whose position is now 4, just after the
            // length header.
            DeserializeStream stream = new DeserializeStream(trueBuf);
            from(stream);
        }
    }

    /**
     * Every non-static field is filled, annotated or not, through randomField.
     */
    public void random() {
        List<AnnotatedField> fields = getDeclaredFields(true);
        for (AnnotatedField field : fields) {
            randomField(field.field);
        }
    }

    public void to(SerializeStream stream) {
        List<AnnotatedField> fields = getDeclaredFields();
        for (AnnotatedField field : fields) {
            writeField(stream, field);
        }
    }

    /**
     * Produces the body with no length header. from(byte[]) is its counterpart.
     */
    public byte[] toByteArray() {

        SerializeStream stream = new SerializeStream();
        to(stream);
        return stream.toBuffer();
    }

    /**
     * Prints every non-static field, including unannotated ones. Access was already enabled in
     * getDeclaredFields, so the ignored exception covers only reflective access failures.
     */
    public void toLines(LogLines lines, int indents) {
        List<AnnotatedField> fields = getDeclaredFields(true);
        for (AnnotatedField f : fields) {
            try {
                toLines(lines, f.field.getName(), f.field.get(this), indents);
            } catch (IllegalAccessException ignored) {

            }
        }
    }

    /**
     * Frames the serialized body as a 4-byte length followed by the fields. fromPacket reverses
     * this.
     */
    public byte[] toPacket() {
        ByteBuffer trueBuf = ByteBuffer.allocate(128);
        // placeholder for the total length, filled in after the body is written
        trueBuf.putInt(0);

        SerializeStream stream = new SerializeStream(trueBuf);
        to(stream);

        ByteBuffer buffer = stream.getBuffer();
        // The position after writing counts the 4-byte header too. For example, 16 body bytes give
        // len 20, which matches fromPacket's check against the whole array length.
        int len = buffer.position();
        ((Buffer) buffer).position(0);
        buffer.putInt(len);
        ((Buffer) buffer).position(len);
        return stream.toBuffer();
    }

    /**
     * Wraps the fields in braces at indent 0, with each field at indent 1 and nested objects
     * indented one level further.
     */
    @Override
    public String toString() {
        LogLines logLines = new LogLines();
        logLines.append(0, "{");
        toLines(logLines, 1);
        logLines.append(0, "}");
        return logLines.toString();
    }


}
