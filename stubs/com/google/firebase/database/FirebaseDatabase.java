// Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory tree for
// the process. Values are kept as Firebase stores them (maps in key order, Long, Double, Boolean,
// String); a node with no children does not exist. Value listeners get the current value and again
// after every change at, above or below their path, posted to the main looper as the real client does,
// until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Integer-like keys sort as numbers before all other keys, as Firebase orders them.
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aNum = a.matches("-?\\d{1,18}"), bNum = b.matches("-?\\d{1,18}");
            if (aNum && bNum) return Long.compare(Long.parseLong(a), Long.parseLong(b));
            if (aNum != bNum) return aNum ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private long lastKeyTime;
    private int keySequence;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A new key, unique in this process and ordered by the time it was made. */
    synchronized String newKey() {
        long now = Math.max(System.currentTimeMillis(), lastKeyTime);
        keySequence = now == lastKeyTime ? keySequence + 1 : 0;
        lastKeyTime = now;
        return String.format(Locale.ROOT, "-%013d%06d", now, keySequence);
    }

    /** Writes value at path (null removes it), drops emptied parents and tells the listeners. */
    void write(String path, Object value) {
        List<Map.Entry<String, ValueEventListener>> touched = new ArrayList<>();
        synchronized (this) {
            Object node = normalize(value);
            if (path.isEmpty()) {
                root.clear();
                if (node instanceof Map) root.putAll(cast(node));
            } else {
                set(root, path.split("/"), 0, node);
            }
            for (Map.Entry<String, ValueEventListener> e : listeners) {
                String at = e.getKey();
                if (at.isEmpty() || path.isEmpty() || at.equals(path)
                        || at.startsWith(path + "/") || path.startsWith(at + "/")) touched.add(e);
            }
        }
        for (Map.Entry<String, ValueEventListener> e : touched) deliver(e.getKey(), e.getValue());
    }

    void listen(String path, ValueEventListener listener) {
        synchronized (this) {
            listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        }
        deliver(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    /** Takes the value now and hands it to the listener on the main looper, unless it is removed by then. */
    private void deliver(final String path, final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (this) {
            Object node = root.isEmpty() ? null : root;
            for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
                node = node instanceof Map ? cast(node).get(part) : null;
            }
            snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), normalize(node));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!listeners.contains(new AbstractMap.SimpleEntry<>(path, listener))) return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private static void set(Map<String, Object> map, String[] parts, int i, Object node) {
        if (i == parts.length - 1) {
            if (node == null) map.remove(parts[i]);
            else map.put(parts[i], node);
            return;
        }
        Object child = map.get(parts[i]);
        if (!(child instanceof Map)) {
            if (node == null) return;
            child = new TreeMap<String, Object>(KEY_ORDER);
            map.put(parts[i], child);
        }
        set(cast(child), parts, i + 1, node);
        if (cast(child).isEmpty()) map.remove(parts[i]);
    }

    /** A copy of value in stored form: maps sorted by key without empty children, whole numbers as Long. */
    static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
