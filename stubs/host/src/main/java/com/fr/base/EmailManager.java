// Stand-in for the host platform: sends mail through the SMTP server set in the system properties
// "fr.mail.host", "fr.mail.port", "fr.mail.from", "fr.mail.user", "fr.mail.password".
package com.fr.base;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import java.util.Properties;

public class EmailManager {

    private static final EmailManager INSTANCE = new EmailManager();

    public static EmailManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends an HTML mail to the address(es, comma separated); fails when no mail server is set.
     */
    public void send(String to, String subject, String content) throws MessagingException {
        String host = System.getProperty("fr.mail.host");
        if (host == null || host.length() == 0) {
            throw new MessagingException("no mail server configured (fr.mail.host)");
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", System.getProperty("fr.mail.port", "25"));
        final String user = System.getProperty("fr.mail.user");
        final String password = System.getProperty("fr.mail.password", "");
        Session session;
        if (user != null && user.length() > 0) {
            props.put("mail.smtp.auth", "true");
            session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            });
        } else {
            session = Session.getInstance(props);
        }
        MimeMessage message = new MimeMessage(session);
        String from = System.getProperty("fr.mail.from", user);
        if (from != null) {
            message.setFrom(new InternetAddress(from));
        }
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setContent(content, "text/html;charset=UTF-8");
        Transport.send(message);
    }
}
