package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

/** Stand-in for libGDX's AndroidApplicationConfiguration: the settings initializeForView reads. */
public class AndroidApplicationConfiguration {
	public boolean useWakelock = false;
	public boolean useGL20 = false;
	public ResolutionStrategy resolutionStrategy;
}
