// Stand-in for the Alipay service's callback AIDL interface com.alipay.android.app.IRemoteServiceCallback.
// The app only passes it to IAlixPay (register/unregister); no callback method is called.
package com.alipay.android.app;

import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {
}
