// Stand-in for the Easemob chat service, in this JVM's memory: login accepts the account it is
// given and reports onSuccess at once; the current user and nick are kept here.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private String currentUser, nick;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String username, String password, EMCallBack callback) {
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	// Conversations live only in memory, so there is nothing to load.
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		this.nick = nick;
		return currentUser != null;
	}
}
