// Stand-in for the Easemob group service, in this JVM's memory: groups by id ("group1", ...), made
// by the logged-in user (its owner and first member) with the members given; members can be added.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	// Groups live only in memory, so there is nothing to load.
	public void loadAllGroups() {
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public EMGroup createPrivateGroup(String[] members) {
		String owner = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			EMGroup group = new EMGroup("group" + (groups.size() + 1));
			group.add(new String[] {owner});
			group.add(members);
			groups.put(group.getGroupId(), group);
			return group;
		}
	}

	public synchronized void addUsersToGroup(String groupId, String[] newmembers) {
		groups.get(groupId).add(newmembers);
	}
}
