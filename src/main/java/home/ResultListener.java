package home;

import org.json.JSONObject;

/**
 * Receives one schedule list reply together with the filters of the request that fetched it.
 */
public interface ResultListener {
    void onResult(JSONObject data, String filterType, String filterDestination, String startDate);
}
