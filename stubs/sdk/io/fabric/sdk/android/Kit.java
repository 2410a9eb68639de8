/*
 * Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android), which no package registry serves: the
 * type of what Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
