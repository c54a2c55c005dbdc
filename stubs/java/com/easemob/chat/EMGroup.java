// Stand-in for an Easemob chat group: its members' user names.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final List<String> members = new ArrayList<String>();

	public List<String> getMembers() {
		return members;
	}
}
