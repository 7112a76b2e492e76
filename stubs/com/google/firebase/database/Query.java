/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): a location, optionally
 * ordered by a child's value and bounded by equalTo, startAt and endAt.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final Object start, end;

    Query(FirebaseDatabase database, List<String> path, String orderBy, Object start, Object end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, start, end);
    }

    /**
     * A second equalTo, startAt or endAt here replaces the bound, and a second orderByChild
     * replaces the order; Firebase throws on each.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, value);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener, false));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, listener, true));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(listener, true);
    }

    /** The data at this location now, its children in key order or in the ordered child's order. */
    DataSnapshot snapshot() {
        Object node = database.get(path);
        // Without orderByChild the bounds are ignored here; Firebase would apply them to
        // priorities.
        if (orderBy == null || !(node instanceof Map)) return new DataSnapshot(getRef(), DataSnapshot.copy(node));
        final Map<String, Object> values = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            String key = (String) child.getKey();
            Object value = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
            if (start != null && VALUE_ORDER.compare(value, start) < 0) continue;
            if (end != null && VALUE_ORDER.compare(value, end) > 0) continue;
            values.put(key, value);
            keys.add(key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byValue = VALUE_ORDER.compare(values.get(a), values.get(b));
                return byValue != 0 ? byValue : FirebaseDatabase.KEY_ORDER.compare(a, b);
            }
        });
        Map<String, Object> children = new LinkedHashMap<>();
        for (String key : keys) children.put(key, DataSnapshot.copy(((Map<?, ?>) node).get(key)));
        return new DataSnapshot(getRef(), children.isEmpty() ? null : children);
    }

    /** Firebase's order of child values: none, false, true, numbers, strings, objects. */
    private static final Comparator<Object> VALUE_ORDER = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            int rankA = rank(a), rankB = rank(b);
            if (rankA != rankB) return Integer.compare(rankA, rankB);
            if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            if (a instanceof String) return ((String) a).compareTo((String) b);
            return 0;
        }

        private int rank(Object value) {
            if (value == null) return 0;
            if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
            if (value instanceof Number) return 3;
            return value instanceof String ? 4 : 5;
        }
    };

    /** A listener that stays attached: it hears the data when added and after each write there. */
    static final class Registration {
        final Query query;
        final Object listener;
        /** Whether the listener hears child events (a ChildEventListener) or values. */
        final boolean children;
        private List<DataSnapshot> lastChildren = new ArrayList<>();

        Registration(Query query, Object listener, boolean children) {
            this.query = query;
            this.listener = listener;
            this.children = children;
        }

        void deliver() {
            DataSnapshot now = query.snapshot();
            if (!children) {
                ((ValueEventListener) listener).onDataChange(now);
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            List<DataSnapshot> next = new ArrayList<>();
            for (DataSnapshot child : now.getChildren()) next.add(child);
            // Replays the change from the last children heard to these, one event at a time.
            List<DataSnapshot> current = new ArrayList<>(lastChildren);
            for (DataSnapshot old : lastChildren) {
                if (indexOf(next, old.getKey()) < 0) {
                    current.remove(old);
                    childListener.onChildRemoved(old);
                }
            }
            for (int i = 0; i < next.size(); i++) {
                DataSnapshot child = next.get(i);
                String previous = i == 0 ? null : next.get(i - 1).getKey();
                int at = indexOf(current, child.getKey());
                if (at < 0) {
                    current.add(i, child);
                    childListener.onChildAdded(child, previous);
                    continue;
                }
                DataSnapshot old = current.remove(at);
                current.add(i, child);
                // Events come position by position here, not all adds, then moves, then changes as
                // in Firebase; and when one child goes from front to back, [A, B, C] to [B, C, A],
                // this reports B and C as moved and A only as changed, where Firebase reports A as
                // moved.
                if (at != i) childListener.onChildMoved(child, previous);
                if (!String.valueOf(old.getValue()).equals(String.valueOf(child.getValue()))) {
                    childListener.onChildChanged(child, previous);
                }
            }
            lastChildren = next;
        }

        private static int indexOf(List<DataSnapshot> snapshots, String key) {
            for (int i = 0; i < snapshots.size(); i++) {
                if (snapshots.get(i).getKey().equals(key)) return i;
            }
            return -1;
        }
    }
}
