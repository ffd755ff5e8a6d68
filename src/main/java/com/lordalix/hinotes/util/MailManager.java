/*
 * Builds a javax.mail Session for SMTP from static settings and a per-instance timeout. The
 * settings are read from system properties once, when the class loads, so a property set later has
 * no effect unless the static fields are assigned directly. createSession turns on SMTP
 * authentication only when USER is non-empty.
 */
package com.lordalix.hinotes.util;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * SMTP settings for feedback mail. The server and addresses are system properties
 * (hinotes.mail.host, .port, .user, .password, .from, .to); the defaults point at a mail server
 * on this machine (127.0.0.1:2525, no login).
 */
public class MailManager {

    /**
     * Public and non-final, so other code can override these after loading; createSession reads
     * them each time it runs.
     */
    public static String HOST = System.getProperty("hinotes.mail.host", "127.0.0.1");
    public static String PORT = System.getProperty("hinotes.mail.port", "2525");
    public static String USER = System.getProperty("hinotes.mail.user", "");
    public static String PASSWORD = System.getProperty("hinotes.mail.password", "");
    public static String FROM = System.getProperty("hinotes.mail.from", "feedback@hinotes.local");
    public static String TO = System.getProperty("hinotes.mail.to", "support@hinotes.local");

    /** 连接/读写超时（毫秒） */
    final int timeoutMillis;

    /**
     * @param timeoutSeconds SMTP connect and read timeout; 0 or less means 30 s
     */
    public MailManager(int timeoutSeconds) {
        // Seconds to milliseconds: 0 or -5 give 30000, and 10 gives 10000.
        this.timeoutMillis = (timeoutSeconds > 0 ? timeoutSeconds : 30) * 1000;
    }

    Session createSession() {
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", PORT);
        // One value bounds connecting, reading and writing, so each step can take the full
        // timeout.
        props.put("mail.smtp.connectiontimeout", String.valueOf(timeoutMillis));
        props.put("mail.smtp.timeout", String.valueOf(timeoutMillis));
        props.put("mail.smtp.writetimeout", String.valueOf(timeoutMillis));
        if (USER != null && !USER.isEmpty()) {
            props.put("mail.smtp.auth", "true");
            return Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(USER, PASSWORD);
                }
            });
        }
        return Session.getInstance(props);
    }
}
