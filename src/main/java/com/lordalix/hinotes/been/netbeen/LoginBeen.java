package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the passport server's login reply. The session comes back as a cookie and the data is
 * never read, so it keeps no fields.
 */
public class LoginBeen {
}
