// Stand-in for the host platform: the platform's messages to users, kept in memory.
package com.fr.decision.webservice.v10.message;

import com.fr.decision.authority.data.User;
import com.fr.decision.system.bean.message.MessageUrlType;
import com.fr.decision.system.bean.message.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageService {

    private static final MessageService INSTANCE = new MessageService();

    private final List<SystemMessage> messages = new ArrayList<SystemMessage>();

    public static MessageService getInstance() {
        return INSTANCE;
    }

    public synchronized void saveMessage(SystemMessage message) {
        messages.add(message);
    }

    public void sendMessageByUser(User user, String content, String url, MessageUrlType urlType) {
        saveMessage(new SystemMessage(user.getId(), user.getUserName(), content, url, "", 1L, urlType.toInt()));
    }

    /**
     * The messages to the user, oldest first.
     */
    public synchronized List<SystemMessage> getMessages(String userId) {
        List<SystemMessage> result = new ArrayList<SystemMessage>();
        for (SystemMessage message : messages) {
            if (message.getUserId() != null && message.getUserId().equals(userId)) {
                result.add(message);
            }
        }
        return result;
    }
}
