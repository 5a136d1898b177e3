/*
 * Holds one GroupPostTask for the whole process, set and read through the accessors.
 */
package com.renrovo;

import android.app.Application;

public class MyApplication extends Application {
	public GroupPostTask getState() {
		return state;
	}
	public void setState(GroupPostTask state) {
		this.state = state;
	}
	GroupPostTask state;
}
