/*
 * Sends one prebuilt MimeMessage with JavaMail's Transport.send inside an AsyncTask, then reports
 * the outcome as a Boolean to the callback on the UI thread.
 */
package app.ui;

import android.os.AsyncTask;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public final class EmailSendTask extends AsyncTask {
    public final MimeMessage message;
    public final MailCallback callback;

    public EmailSendTask(MimeMessage mimeMessage, MailCallback mailCallback) {
        this.message = mimeMessage;
        this.callback = mailCallback;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        try {
            Transport.send(this.message);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        // Unboxes the Boolean returned by doInBackground.
        boolean booleanValue = (Boolean) obj;
        ((ActionListener2) this.callback).onCallback(booleanValue);
    }
}
