/*
 * Supplies an ad's tags and source, and records tracking events by category and label.
 */
package app.ads;

import android.content.Context;

import java.util.List;

public interface AdInfoProvider {

    List<String> getTags();

    String getSource();

    void trackEvent(Context context, String category, String label);

}
