/*
 * Holds the signed-in passport account; the id is kept as a string, so pass it on unchanged rather
 * than parsing it.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the passport server's current-user reply: {"id":..., "email":"..."}. The id becomes the
 * owner server's id_account.
 */
public class EmailUser {

    String id;
    String email;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
