/*
 * Wraps an IBinder as an IInterface; asBinder returns the same object that was given to the
 * constructor.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * 服务代理，持有远端的IBinder对象
 */

public final class BinderProxy implements IInterface {
	public final IBinder binder;
	
	public BinderProxy( IBinder binder ) {
		this.binder = binder;
	}
	
	@Override
	public final IBinder asBinder() {
		return this.binder;
	}
}
