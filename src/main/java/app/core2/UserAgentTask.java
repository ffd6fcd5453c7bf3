/*
 * Runnable that carries a UserAgentCache and a Context, so updateUserAgent can run on whichever
 * thread or handler executes it.
 */
package app.core2;

import android.content.Context;

public final class UserAgentTask implements Runnable {

    public final UserAgentCache cache;
    public final Context context;

    public UserAgentTask(UserAgentCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override
    public final void run() {
        cache.updateUserAgent(context);
    }
}
