// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a
// listener, so nothing here creates one; the app's onCancelled callbacks read it.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
