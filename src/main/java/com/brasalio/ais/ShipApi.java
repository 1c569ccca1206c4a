/*
 * Sends user-service calls to the AIS data backend and returns the parsed JSON reply. request
 * turns key/value pairs into a query string, adds service=user and the function name, and fetches
 * through the inherited client, while login and profile reject any reply whose Return field is
 * nonzero.
 */
package com.brasalio.ais;

import java.io.IOException;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class ShipApi extends AisDataClient {
    private JSONObject request(String func, String[][] params) throws IOException {
        String query = buildQuery(params);
        String queryURI = "service=user&func=" + func;

        // The & is added only when buildQuery yields a non-empty string, so profile with no params
        // sends just service=user&func=profile.
        return super.fetchJson(query + (query.equals("") ? "" : "&") + queryURI);
    }

    @SneakyThrows
    public final JSONObject login(String userName, String password) {
        JSONObject jsonResub = request("login", new String[][]{
                         {"email", userName},
                         {"pass", password}
                     });
        // A nonzero Return marks failure, and the Result object's Message becomes the thrown
        // exception's text.
        if (jsonResub.getInt("Return") != 0) {
            JSONObject result = jsonResub.getJSONObject("Result");
            if (result != null) {
               throw new Exception(result.getString("Message"));
            }

            throw new Exception("Bad JSON format, not found Result tag !");
        }

        return jsonResub;
    }

    @SneakyThrows
    public final JSONObject profile() {
        JSONObject result = request("profile", null);
        if (result.getInt("Return") != 0) {
            JSONObject msg = result.getJSONObject("Result");
            if (msg != null) {
                throw new Exception(msg.getString("Message"));
            }

            throw new Exception("Bad JSON format, not found Result tag !");
        }

        return result;
    }
}
