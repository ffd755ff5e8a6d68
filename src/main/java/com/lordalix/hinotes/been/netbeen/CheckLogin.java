package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the login server's checkLoginStatus reply. Only the envelope's errorCode is read, so it
 * keeps no fields.
 */
public class CheckLogin {
}
