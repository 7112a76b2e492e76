/* Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). */
package com.google.firebase.database;

/**
 * Message only here; Firebase's errors also carry a code.
 */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
