/*
 * Stand-in for the Crashlytics kit of the Fabric SDK (com.crashlytics.android), which no package
 * registry serves: a kit that Fabric.with accepts, collecting nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
