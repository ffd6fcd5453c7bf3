/*
 * Sends one event record to the server's /log endpoint as a GET request from a background task.
 * The constructor fixes type to 1 and leaves params null. runInBackground builds the query map,
 * maps the event code through EventTypes, then opens and releases the connection without reading a
 * response.
 */
package app.core2;

import codec.CryptoCodec;
import net.jalvovia.CommonParams;
import net.jalvovia.GetRequest;
import netconfig.HttpConfig;

import java.util.HashMap;
import java.util.Map;

public final class LogEventRequest extends AsyncTaskBase {

    public final String requestId;

    public final int type;
    public final int eventType;

    public final Map params;

    public LogEventRequest(int eventType, String requestId) {
        super();

        this.requestId = requestId;
        this.type = 1;
        this.eventType = eventType;
        this.params = null;
    }

    @Override
    public final void runInBackground() {
        HashMap map = new HashMap();

        if (!StringUtils.isBlank(requestId)) {
            map.put("reqId", requestId);
        }

        if (type == 0) {
            throw null;
        }
        // The query always carries type 7, whatever the type field holds. An eventType outside 1
        // to 3 throws from EventTypes before any request is made.
        map.put("type", String.valueOf(7));

        map.put("eventType", String.valueOf(EventTypes.toEventType(eventType)));

        if (params != null && params.size() > 0) {
            map.put("a", CryptoCodec.encrypt(CommonParams.toQueryString(params)));
        }

        String url = CommonParams.appendParams(HttpConfig.serverUrl("hn36I3atvVr6Gedff7TSs48SiGfte_ROvtI6bZF-aYw") + "/log", map);
        GetRequest request = new GetRequest(url, 10000);
        request.release(request.openConnection(false));
    }
}
