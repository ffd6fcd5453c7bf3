/*
 * Keeps one process-wide configuration bound to the application context. getInstance must run
 * before isNetworkAvailable can report anything but false. serverUrl picks the base URL for
 * requests.
 */
package netconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import codec.CryptoCodec;

/**
 * Network settings of the request layer. The system property jalvovia.server, where set, is the
 * ad server's base URL and stands in place of the hidden one that the requests carry.
 */
public final class HttpConfig {
	public static final String SERVER_PROPERTY = "jalvovia.server";
	private static HttpConfig instance;
	public final Context context;

	private HttpConfig(Context context) {
		this.context = context;
	}

	public static synchronized HttpConfig getInstance(Context context) {
		if (instance == null) {
			instance = new HttpConfig(context.getApplicationContext());
		}
		return instance;
	}

	public static boolean isNetworkAvailable() {
		// Before getInstance has run there is no context to ask, so the check reports no network.
		if (instance == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network info is null when no network is up, which also reads as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The base URL set by the system property, else the hidden one decrypted. */
	public static String serverUrl(String hidden) {
		String url = System.getProperty(SERVER_PROPERTY);
		// An empty property counts as unset.
		return url != null && !url.isEmpty() ? url : CryptoCodec.decrypt(hidden);
	}
}
