// Stand-in for the simple-eventbus library, working: an event reaches each registered object's
// @Subscriber methods whose tag is equal and whose one parameter type the event is an instance of.
// Sticky events are kept (one per event class and tag) until removed. Delivery is on the poster's
// thread, or through the main Looper when posted off it.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();
	private final List<Object> subscribers = new ArrayList<Object>();
	private final Map<List<Object>, Object> stickyEvents = new LinkedHashMap<List<Object>, Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	synchronized void register(Object subscriber) {
		for (Object o : subscribers) {
			if (o == subscriber) return;
		}
		subscribers.add(subscriber);
	}

	public void registerSticky(Object subscriber) {
		register(subscriber);
		List<Map.Entry<List<Object>, Object>> sticky;
		synchronized (this) {
			sticky = new ArrayList<Map.Entry<List<Object>, Object>>(stickyEvents.entrySet());
		}
		for (Map.Entry<List<Object>, Object> e : sticky) {
			synchronized (this) {
				// A subscriber may have removed it while an earlier one was delivered.
				if (stickyEvents.get(e.getKey()) != e.getValue()) continue;
			}
			deliver(subscriber, e.getValue(), (String) e.getKey().get(1));
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = 0; i < subscribers.size(); i++) {
			if (subscribers.get(i) == subscriber) subscribers.remove(i--);
		}
	}

	void post(Object event, String tag) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object s : targets) deliver(s, event, tag);
	}

	public void postSticky(Object event, String tag) {
		synchronized (this) {
			stickyEvents.put(Arrays.<Object>asList(event.getClass(), tag), event);
		}
		post(event, tag);
	}

	public synchronized void removeStickyEvent(Class<?> type, String tag) {
		stickyEvents.remove(Arrays.<Object>asList(type, tag));
	}

	private void deliver(final Object subscriber, final Object event, String tag) {
		for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (final Method m : c.getDeclaredMethods()) {
				Subscriber s = m.getAnnotation(Subscriber.class);
				if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1) continue;
				Class<?> type = m.getParameterTypes()[0];
				if (type.isPrimitive()) type = Array.get(Array.newInstance(type, 1), 0).getClass();
				if (!type.isInstance(event)) continue;
				m.setAccessible(true);
				Runnable call = new Runnable() {
					public void run() {
						try {
							m.invoke(subscriber, event);
						} catch (InvocationTargetException e) {
							Throwable t = e.getCause();
							if (t instanceof RuntimeException) throw (RuntimeException) t;
							if (t instanceof Error) throw (Error) t;
							throw new RuntimeException(t);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				};
				if (Looper.myLooper() == Looper.getMainLooper()) call.run();
				else new Handler(Looper.getMainLooper()).post(call);
			}
		}
	}
}
