// Stand-in for Umeng push: no network; the aliases set for this device are kept in memory.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();
	private final Set<String> aliases = new HashSet<String>();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public synchronized boolean addAlias(String alias, String aliasType) throws Exception {
		aliases.add(aliasType + "\n" + alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String aliasType) throws Exception {
		return aliases.remove(aliasType + "\n" + alias);
	}
}
