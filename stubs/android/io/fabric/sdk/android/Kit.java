// Stand-in for Fabric's Kit (io.fabric.sdk.android): the type of what Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
