// Stand-in for the Easemob group service, in this JVM's memory: groups by id.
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
}
