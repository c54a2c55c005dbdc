// Stand-in for the Easemob chat service, in this JVM's memory: login accepts the account it is
// given and reports onSuccess at once; the current user is kept here (not the nick). Sending a text
// message stores it at once in the sender's conversation and in each receiver's (the user, or the
// group's other members), so whoever logs in next in this JVM finds it; nothing goes over a network.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private String currentUser;
	// Key: the owning account, a line break, then the other user or the group id.
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String username, String password, EMCallBack callback) {
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	// Conversations live only in memory, so there is nothing to load.
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	/** The logged-in account's conversation with a user (or a group, by its id). */
	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	/** Reports onError when no account is logged in; else the message is delivered at once. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
		synchronized (this) {
			if (currentUser == null) {
				callback.onError(-1, "not logged in");
				return;
			}
			message.from = currentUser;
			conversation(currentUser, message.getTo()).getAllMessages().add(message);
			List<String> receivers = group == null ? Collections.singletonList(message.getTo()) : group.getMembers();
			for (String user : receivers) {
				if (!user.equals(currentUser)) {
					conversation(user, group == null ? currentUser : message.getTo()).getAllMessages()
							.add(message.received());
				}
			}
		}
		callback.onSuccess();
	}

	private EMConversation conversation(String owner, String other) {
		String key = owner + "\n" + other;
		EMConversation c = conversations.get(key);
		if (c == null) {
			c = new EMConversation();
			conversations.put(key, c);
		}
		return c;
	}
}
