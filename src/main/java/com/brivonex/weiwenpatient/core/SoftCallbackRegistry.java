package com.brivonex.weiwenpatient.core;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoftCallbackRegistry {
	protected Map callbacks = new HashMap();

	protected SoftCallbackRegistry() {
	}

	public Object dispatch(int hash, Object data, boolean stopOnResult) {

		if (stopOnResult) {
			for (Iterator it = callbacks.keySet().iterator(); it.hasNext();) {
				int tempHash = (Integer) it.next();

				try {
					return ((ExecutableCallback) ((SoftReference) callbacks.get(tempHash)).get()).excute(hash, data, tempHash);
				} catch (Exception ex) {
					// the callback was collected or failed; drop it
					it.remove();
				}
			}
		} else {
			for (Iterator it = callbacks.keySet().iterator(); it.hasNext();) {
				int tempHash = (Integer) it.next();
				try {
					((ExecutableCallback) ((SoftReference) callbacks.get(tempHash)).get()).excute(hash, data, tempHash);
				} catch (Exception ex) {
					it.remove();
				}
			}
		}
		return null;
	}

	public void register(ExecutableCallback icall) {
		if (icall != null && !callbacks.containsKey(icall.hashCode())) {
			SoftReference sf = new SoftReference(icall);
			callbacks.put(icall.hashCode(), sf);
		}
	}

	public void unregister(ExecutableCallback icall) {
		if (callbacks != null && callbacks.containsKey(icall.hashCode())) {
			callbacks.remove(icall.hashCode());
		}
	}
}
