/* Stand-in of the Firebase client's error (see Firebase): why a read failed. */
package com.firebase.client;

/**
 * Has no error code, unlike the real client's.
 */
public class FirebaseError {
    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
