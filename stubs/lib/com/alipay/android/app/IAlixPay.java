// Stand-in for the Alipay service's AIDL interface com.alipay.android.app.IAlixPay, as its stub
// IAlixPay$Stub (src/main/java) dispatches it: a(String) pays an order and returns the result
// string (code 1), a() (code 2), a(callback) registers (code 3) and b(callback) unregisters (code 4).
package com.alipay.android.app;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
	String a(String orderInfo) throws RemoteException;

	String a() throws RemoteException;

	void a(IRemoteServiceCallback callback) throws RemoteException;

	void b(IRemoteServiceCallback callback) throws RemoteException;
}
