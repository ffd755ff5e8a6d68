package com.lordalix.hinotes.server;

import com.lordalix.hinotes.util.MailManager;

import org.subethamail.smtp.server.SMTPServer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mail server that the feedback screen sends to, which can't be had here: an SMTP
 * receiver (subethasmtp) on the host and port of MailManager (hinotes.mail.host / .port) that keeps
 * each message it receives, as sent, in memory.
 * Run alone: java -cp target/classes:&lt;subethasmtp, guava-mini, slf4j-api, jakarta.mail-api jars&gt; com.lordalix.hinotes.server.MailServer
 */
public class MailServer {

    /** One message as it arrived: envelope sender, recipient and the raw message. */
    public static class Received {
        public final String from;
        public final String to;
        public final byte[] data;

        Received(String from, String to, byte[] data) {
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    final List<Received> received = new ArrayList<>();
    SMTPServer smtp;

    public static void main(String[] args) throws UnknownHostException {
        new MailServer().start();
    }

    public MailServer start() throws UnknownHostException {
        smtp = SMTPServer.port(Integer.parseInt(MailManager.PORT))
                .bindAddress(InetAddress.getByName(MailManager.HOST))
                .messageHandler((context, from, to, data) -> {
                    synchronized (received) {
                        received.add(new Received(from, to, data));
                    }
                })
                .build();
        smtp.start();
        return this;
    }

    public void stop() {
        smtp.stop();
    }

    /** The messages received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
