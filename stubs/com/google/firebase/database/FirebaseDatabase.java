/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: a small working
 * replacement of the server. One in-memory JSON tree, loaded once from the JSON file that the
 * system property "firebase.database.seed" names (empty without it). Writes change that tree and
 * listeners are called afterwards on the main looper, never inside the call that adds them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root;
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastPushTime, pushCount;

    private FirebaseDatabase(TreeMap<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(load(System.getProperty("firebase.database.seed")));
        }
        return instance;
    }

    /** Stand-in only: forgets the tree and its listeners; the next getInstance loads the seed again. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    // ---- the tree ----

    /** The node at path, or null. */
    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void set(List<String> path, Object value) {
        write(path, toNode(value));
        changed(Arrays.asList(path));
    }

    void update(List<String> path, Map<String, Object> values) {
        List<List<String>> paths = new ArrayList<>();
        // Here paths are written in order, and a later one that overlaps an earlier one wins;
        // Firebase rejects an update in which one path lies under another.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            List<String> at = new ArrayList<>(path);
            at.addAll(split(e.getKey()));
            write(at, toNode(e.getValue()));
            paths.add(at);
        }
        changed(paths);
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object node) {
        if (path.isEmpty()) {
            root.clear();
            // Writing a non-object value at the root here just empties the tree; Firebase would
            // keep that value as the root.
            if (node instanceof Map) root.putAll((Map<String, Object>) node);
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(parent);
            Object child = parent.get(key);
            if (!(child instanceof TreeMap)) {
                if (node == null) return;
                child = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(key, child);
            }
            parent = (TreeMap<String, Object>) child;
        }
        if (node == null) parent.remove(path.get(path.size() - 1));
        else parent.put(path.get(path.size() - 1), node);
        // Firebase keeps no empty objects: a delete removes the parents it leaves empty.
        for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            parent = parents.get(i);
        }
    }

    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // The last 12 characters here are a counter from 0 within each millisecond, not random
        // characters as in Firebase, so keys stay unique only within one instance.
        return encode(now, 8) + encode(pushCount, 12);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        return new String(chars);
    }

    // ---- listeners ----

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void register(Query.Registration registration) {
        registrations.add(registration);
        schedule(registration);
    }

    void unregister(Object listener, boolean children) {
        for (Iterator<Query.Registration> it = registrations.iterator(); it.hasNext(); ) {
            Query.Registration registration = it.next();
            // The query is not compared, so removing a listener through one query detaches it from
            // every query it was added to; Firebase removes it only from that query.
            if (registration.listener == listener && registration.children == children) it.remove();
        }
    }

    /** Each listener whose location holds or lies under a written path hears of it once. */
    private void changed(List<List<String>> paths) {
        for (Query.Registration registration : registrations) {
            for (List<String> path : paths) {
                if (overlaps(registration.query.path, path)) {
                    schedule(registration);
                    break;
                }
            }
        }
    }

    private void schedule(final Query.Registration registration) {
        post(new Runnable() {
            @Override
            public void run() {
                if (registrations.contains(registration)) registration.deliver();
            }
        });
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // ---- values ----

    static List<String> split(String path) {
        // Keys are not checked here; Firebase rejects a path holding '.', '#', '$', '[' or ']'.
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A value as the tree stores it: String, Long, Double, Boolean or an ordered map; null for none. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            // Keys are turned into text here; Firebase refuses a map whose keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) map.put(String.valueOf(i), list.get(i));
        } else {
            // Enums and arrays are read through public fields and getters here, so an array stores
            // nothing; Firebase stores an enum by its name and refuses arrays.
            map = properties(value);
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object child = toNode(e.getValue());
            if (child != null) node.put(e.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }

    /** An object's public fields and getters, under Firebase's property names. */
    private static Map<String, Object> properties(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) map.put(field.getName(), field.get(bean));
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = property(method.getName(), "get");
                if (name == null) name = property(method.getName(), "is");
                if (name != null && method.getParameterTypes().length == 0
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    map.put(name, method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot store " + bean.getClass().getName() + ": " + e);
        }
        return map;
    }

    /** "getUser_name" gives "user_name", "getmKey" "mKey", "getUid" "uid"; null when not such a name. */
    static String property(String methodName, String prefix) {
        if (!methodName.startsWith(prefix) || methodName.length() == prefix.length()) return null;
        char[] name = methodName.substring(prefix.length()).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    private static TreeMap<String, Object> load(String seed) {
        TreeMap<String, Object> tree = new TreeMap<>(KEY_ORDER);
        if (seed == null || seed.isEmpty()) return tree;
        try {
            Object node = toNode(fromJson(new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8))));
            if (node != null) tree.putAll(((TreeMap<String, Object>) node));
            return tree;
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Cannot load the seed " + seed + ": " + e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
