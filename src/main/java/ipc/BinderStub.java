/*
 * Abstract base that makes a local Binder also an IInterface.
 */
package ipc;

import android.os.Binder;
import android.os.IInterface;

/**
 * 本地Binder实现的基类
 */

public abstract class BinderStub
extends Binder
implements IInterface {
	public static final int DEFAULT_CODE = 0;
}
