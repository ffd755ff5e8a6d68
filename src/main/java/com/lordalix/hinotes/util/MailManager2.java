/*
 * Sends one feedback message to MailManager.TO on a new thread per call. createMessage builds a
 * multipart message from the session of createSession, with the text first and each existing file
 * as an attachment, and Transport.send delivers it. The result, true on delivery and false on any
 * exception, is posted to the main looper so the callback can touch views.
 */
package com.lordalix.hinotes.util;

import android.os.Handler;
import android.os.Looper;

import com.lordalix.hinotes.widget.itf.OnEmailCallback;

import java.io.File;
import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Sends feedback mail with attachments to {@link MailManager#TO}, off the main thread; the result
 * comes back on the main thread.
 */
public class MailManager2 extends MailManager {

    private static MailManager2 instance;

    public MailManager2(int timeoutSeconds) {
        super(timeoutSeconds);
    }

    /**
     * The shared instance passes timeout 0, which MailManager turns into 30 seconds.
     */
    public static synchronized MailManager2 getInstance() {
        if (instance == null) {
            instance = new MailManager2(0);
        }
        return instance;
    }

    /**
     * 发送带多个附件的邮件；不存在的文件被跳过
     */
    public void sendMailWithMultiFile(final String title, final String content, final ArrayList<String> filePaths, final OnEmailCallback callback) {
        // Created on the calling thread but bound to the main looper, so posting works whichever
        // thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    Transport.send(createMessage(title, content, filePaths));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                final boolean result = success;
                // A null callback still sends the mail; only the report is skipped.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(result);
                        }
                    });
                }
            }
        }).start();
    }

    private MimeMessage createMessage(String title, String content, ArrayList<String> filePaths) throws Exception {
        Session session = createSession();
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(FROM));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(TO));
        message.setSubject(title, "UTF-8");
        Multipart multipart = new MimeMultipart();
        MimeBodyPart textPart = new MimeBodyPart();
        // Null content becomes an empty text part, so the message always starts with its text
        // part.
        textPart.setText(content == null ? "" : content, "UTF-8");
        multipart.addBodyPart(textPart);
        if (filePaths != null) {
            for (String path : filePaths) {
                // Null, missing or non-regular paths are skipped with no notice, so the mail goes
                // out with fewer attachments and still reports success.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                MimeBodyPart filePart = new MimeBodyPart();
                FileDataSource source = new FileDataSource(path);
                filePart.setDataHandler(new DataHandler(source));
                // Encodes the file name as UTF-8 so non-ASCII names survive in the header.
                filePart.setFileName(MimeUtility.encodeText(source.getName(), "UTF-8", null));
                multipart.addBodyPart(filePart);
            }
        }
        message.setContent(multipart);
        message.setSentDate(new java.util.Date());
        // Updates the headers to match the content before the message is sent.
        message.saveChanges();
        return message;
    }
}
