/*
 * Registry of callbacks keyed by hashCode and held through SoftReference, so registration alone
 * does not keep a callback alive. dispatch walks the map in HashMap order and either returns the
 * first successful result or notifies every entry; entries that throw, including collected ones,
 * are removed through the iterator during the walk.
 */
package com.brivonex.weiwenpatient.core;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoftCallbackRegistry {
	protected Map callbacks = new HashMap();

	protected SoftCallbackRegistry() {
	}

	public Object dispatch(int id, Object data, boolean stopOnResult) {

		// With stopOnResult only the first entry that runs without throwing is called; its return
		// value, even null, ends the loop.
		if (stopOnResult) {
			for (Iterator it = callbacks.keySet().iterator(); it.hasNext();) {
				int callbackHash = (Integer) it.next();

				try {
					return ((ExecutableCallback) ((SoftReference) callbacks.get(callbackHash)).get()).excute(id, data, callbackHash);
				} catch (Exception ex) {
					// the callback was collected or failed; drop it
					it.remove();
				}
			}
		} else {
			for (Iterator it = callbacks.keySet().iterator(); it.hasNext();) {
				int callbackHash = (Integer) it.next();
				try {
					((ExecutableCallback) ((SoftReference) callbacks.get(callbackHash)).get()).excute(id, data, callbackHash);
				} catch (Exception ex) {
					it.remove();
				}
			}
		}
		// Reached for an empty map, in broadcast mode, or when every entry failed.
		return null;
	}

	public void register(ExecutableCallback callback) {
		// A null callback or a later one with an equal hashCode is ignored, so the first
		// registration for a key wins.
		if (callback != null && !callbacks.containsKey(callback.hashCode())) {
			callbacks.put(callback.hashCode(), new SoftReference(callback));
		}
	}

	public void unregister(ExecutableCallback callback) {
		if (callbacks != null && callbacks.containsKey(callback.hashCode())) {
			callbacks.remove(callback.hashCode());
		}
	}
}
