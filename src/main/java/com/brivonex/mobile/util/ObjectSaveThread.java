/*
 * Background thread that writes one object to one path through DataUtils.serializeToFile when
 * started.
 */
package com.brivonex.mobile.util;

final class ObjectSaveThread extends Thread {
	
	final Object target;
	final String path;
    ObjectSaveThread(Object value, String filePath) {
            target = value;
            path = filePath;
    }

    @Override
    public void run() {
            DataUtils.serializeToFile(target, path);
    }
}
