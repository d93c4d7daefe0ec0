// Replacement for Firebase Realtime Database: the JSON tree is read from the file named by the
// system property firebase.database.file.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
