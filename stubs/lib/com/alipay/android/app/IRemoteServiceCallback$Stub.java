// Stand-in for the AIDL stub of com.alipay.android.app.IRemoteServiceCallback (top-level class
// named IRemoteServiceCallback$Stub, as IAlixPay$Stub refers to it): asInterface(IBinder).
package com.alipay.android.app;

import android.os.IBinder;

public abstract class IRemoteServiceCallback$Stub {
	// The interface has no methods, so the proxy only carries the binder.
	public static IRemoteServiceCallback asInterface(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		return new IRemoteServiceCallback() {
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
