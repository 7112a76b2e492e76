/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the data at a
 * location as it was when the snapshot was taken.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** A node's deep copy, objects as HashMaps in their children's order. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        Object child = node;
        for (String key : FirebaseDatabase.split(path)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    /** A HashMap for an object, else the String, Long, Double or Boolean stored; null when none. */
    public Object getValue() {
        // Keys 0, 1, 2 and on come back as a map here, where Firebase gives such an object as a
        // List.
        return copy(node);
    }

    /** The data as a T: its public fields and setters filled by name. */
    public <T> T getValue(Class<T> type) {
        if (node == null) return null;
        if (!(node instanceof Map)) return type.cast(convert(node, type));
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                set(object, (String) e.getKey(), e.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot read " + ref + " as " + type.getName() + ": " + e);
        }
    }

    private static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        for (Method method : object.getClass().getMethods()) {
            if (name.equals(FirebaseDatabase.property(method.getName(), "set")) && method.getParameterTypes().length == 1) {
                method.invoke(object, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : object.getClass().getFields()) {
            if (field.getName().equals(name)) {
                field.set(object, convert(value, field.getType()));
                return;
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            // A number outside the type's range wraps here, where Firebase throws a
            // DatabaseException.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        // A number or boolean becomes text here, where Firebase throws when asked for a String.
        if (type == String.class && value != null && !(value instanceof Map)) return value.toString();
        // A nested object stays a map here rather than becoming the target class as in Firebase,
        // so a setter or field of a bean type fails.
        return type.isInstance(value) || type.isPrimitive() ? value : copy(value);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }
}
