/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a location
 * in the tree, to read, write and listen to.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        child.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, child);
    }

    /** A child under a new key: unique, and later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value here, replacing what was; null deletes. */
    public Task<Void> setValue(Object value) {
        database.set(path, value);
        return Tasks.forResult(null);
    }

    /** Stores each value at its (relative) path, leaving the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> values) {
        database.update(path, values);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
