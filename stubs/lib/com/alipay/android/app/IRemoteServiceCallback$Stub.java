// Stand-in for the AIDL stub of com.alipay.android.app.IRemoteServiceCallback (top-level class
// named IRemoteServiceCallback$Stub, as IAlixPay$Stub refers to it): asInterface(IBinder).
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IRemoteServiceCallback$Stub extends Binder implements IRemoteServiceCallback {
	private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

	public IRemoteServiceCallback$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public static IRemoteServiceCallback asInterface(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IRemoteServiceCallback) {
			return (IRemoteServiceCallback) local;
		}
		// The interface has no methods, so the proxy only carries the binder.
		return new IRemoteServiceCallback() {
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
