/*
 * Stand-in of the Firebase client: the database server can't be reached here, so the tree is read
 * from a local JSON file named by the system property "firebase.data" (default
 * stubs/firebase.json). The database's address is ignored; child paths are followed in the file.
 */
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Firebase {
    private final List<String> path = new ArrayList<>();
    private final List<ChildEventListener> listeners = new ArrayList<>();

    public Firebase(String url) {
    }

    /**
     * Does nothing in this stub; the real client keeps the context and needs this call before any
     * reference is used.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String name) {
        // Takes any name; the real client rejects path names with invalid characters.
        Firebase child = new Firebase(null);
        child.path.addAll(path);
        child.path.add(name);
        return child;
    }

    /**
     * Calls onChildAdded once per child of this node, in file order, on the main thread after this
     * call returns, until the listener is removed. A node that is missing or not an object has no
     * children.
     */
    public void addChildEventListener(final ChildEventListener listener) {
        // Reads the file once and only sends onChildAdded; the real client keeps listening and
        // sends changed, removed and moved events too.
        listeners.add(listener);
        final List<DataSnapshot> children = new ArrayList<>();
        try {
            String file = System.getProperty("firebase.data", "stubs/firebase.json");
            Object node = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
            for (String name : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
            if (node instanceof JSONObject) {
                for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    children.add(new DataSnapshot(key, ((JSONObject) node).get(key)));
                }
            }
        } catch (IOException | JSONException e) {
            final FirebaseError error = new FirebaseError(e.getMessage());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String previous = null;
                for (DataSnapshot child : children) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                    listener.onChildAdded(child, previous);
                    previous = child.getKey();
                }
            }
        });
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }
}
