// Stand-in for Fabric (io.fabric.sdk.android): accepts the kits and starts no service.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	private static Fabric singleton;

	private Fabric() {
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			singleton = new Fabric();
		}
		return singleton;
	}
}
