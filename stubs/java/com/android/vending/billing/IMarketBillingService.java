// Stand-in for the Android Market's billing service interface (its AIDL is not available here),
// written by hand. asInterface serves a service in this process.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
	Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Only a local binder works here: AIDL-generated stubs wrap a binder from another process
		 * in a proxy, while this one gives null.
		 */
		public static IMarketBillingService asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IMarketBillingService ? (IMarketBillingService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
