// Stand-in for an Easemob chat group: its id and its members' user names (the owner first).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	private final List<String> members = new ArrayList<String>();

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public List<String> getMembers() {
		return members;
	}

	void add(String[] users) {
		for (String user : users) {
			if (!members.contains(user)) {
				members.add(user);
			}
		}
	}
}
