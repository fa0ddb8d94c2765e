/*
 * Receives binder calls for the com.alipay.android.app.IAlixPay interface and routes each numbered
 * transaction to an abstract method that a subclass implements. Callers get an IAlixPay through
 * asInterface, which returns the in-process object directly or wraps a remote binder in a proxy.
 * For each handled code, onTransact checks the interface token, reads the arguments, calls the
 * method, then writes a no-exception status and any string result to the reply.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAlixPay$Stub extends Binder implements IAlixPay {

    public IAlixPay$Stub() {
        super();
        // Registering the descriptor lets queryLocalInterface in asInterface find this object when
        // caller and service share a process.
        super.attachInterface(this, "com.alipay.android.app.IAlixPay");
    }

    public static IAlixPay asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface = binder.queryLocalInterface("com.alipay.android.app.IAlixPay");
        if ((localInterface != null) && ((localInterface instanceof IAlixPay))) {
            return (IAlixPay) localInterface;
        }
        // Remote binder: wrap it in a proxy
        return new IAlixPayProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.alipay.android.app.IAlixPay");
                String payResult = a(data.readString());
                reply.writeNoException();
                reply.writeString(payResult);
                return true;
            case 2:
                data.enforceInterface("com.alipay.android.app.IAlixPay");
                String result = a();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case 3:
                data.enforceInterface("com.alipay.android.app.IAlixPay");
                // Codes 3 and 4 turn the received binder into a callback interface before passing
                // it on, and reply with status only.
                a(IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.alipay.android.app.IAlixPay");
                b(IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 1598968902:
                // Interface descriptor query
                reply.writeString("com.alipay.android.app.IAlixPay");
                return true;
        }
        // Any other code goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
