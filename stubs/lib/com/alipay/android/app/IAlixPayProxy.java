// Stand-in for the Alipay client's proxy for IAlixPay over a remote binder, with the transaction
// codes that IAlixPay$Stub dispatches.
package com.alipay.android.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IAlixPayProxy implements IAlixPay {
	private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

	private IBinder remote;

	IAlixPayProxy(IBinder binder) {
		remote = binder;
	}

	public IBinder asBinder() {
		return remote;
	}

	public String a(String orderInfo) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeString(orderInfo);
		return call(1, data);
	}

	public String a() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return call(2, data);
	}

	public void a(IRemoteServiceCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeStrongBinder(callback != null ? callback.asBinder() : null);
		call(3, data);
	}

	public void b(IRemoteServiceCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeStrongBinder(callback != null ? callback.asBinder() : null);
		call(4, data);
	}

	// Codes 1 and 2 answer a string, 3 and 4 nothing.
	private String call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return code <= 2 ? reply.readString() : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
