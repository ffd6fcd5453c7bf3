package oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import callback.OaidCallback;

/**
 * Stand-in for the device's OAID (open anonymous device id) service, which this machine lacks
 * (stubs/). It serves one random id per device, made on first use and kept in its own
 * preferences, as the service keeps one per device.
 */
public final class OaidProvider {
    private static OaidProvider instance;
    private final Context context;

    private OaidProvider(Context context) {
        this.context = context;
    }

    public static synchronized OaidProvider getInstance(Context context) {
        if (instance == null) {
            instance = new OaidProvider(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupported() {
        return true;
    }

    public void getOaid(OaidCallback callback) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("oaid_service", Context.MODE_PRIVATE);
            String oaid = prefs.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", oaid).commit();
            }
            callback.onSuccess(oaid);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
