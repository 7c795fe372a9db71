/*
 * Tracks open activities in one shared list, newest last, so that exitApp can finish them all.
 * Callers push each activity; clear finishes the listed ones newest first and then empties the
 * list.
 */
package com.brivonex.weiwenpatient.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the app that are still open, so that they can all be closed at once.
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void push(Activity activity) {
		// Removing before adding keeps each activity in the list only once, and moves a re-pushed
		// one to the newest end.
		activities.remove(activity);
		activities.add(activity);
	}

	/**
	 * Finishes every stacked screen, the newest first.
	 */
	public synchronized void clear() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	public void exit(Context context) {
		exitApp(context);
	}

	/**
	 * Leaves the app: every screen closed.
	 */
	public void exitApp(Context context) {
		clear();
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}
}
