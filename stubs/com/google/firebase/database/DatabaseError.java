// Replacement for Firebase Realtime Database: the JSON tree is read from the file named by the
// system property firebase.database.file.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
