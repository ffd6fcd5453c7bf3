package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.AdSdk;
import app.ad.AppInfo;
import app.ad.SettingsData;

/**
 * The example host app: starts the SDK with its app id, key and settings, and shows the outcome.
 */
public class ExampleActivity extends Activity {
    public LinearLayout root;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        setContentView(root);
        AppInfo appInfo = new AppInfo.Builder().setAppId("1001").setAppKey("example-key")
                .setConfig(new SettingsData() {
                    @Override
                    public boolean canUseLocation() {
                        return false;
                    }
                }).build();
        AdSdk.getInstance().init(this, appInfo);
        status.setText("AdSdk initialized: " + AdSdk.isInitialized());
    }
}
