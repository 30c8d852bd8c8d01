/*
 * Fetches one order on a fresh thread and hands the parsed reply back on the main thread through
 * ApiCallbackJson1, so callbacks may touch views. A reply with success true goes to doSuccess, any
 * other parsed reply goes to doError, and network or read failures go to connErr. The singleton
 * holds no state, so requests can overlap.
 */
package com.taltanix.daijia.consumer.tianpudaijia.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/** Calls to the order server. Requests run off the main thread; callbacks run on it. */
public class Api {
    private static final Api instance = new Api();

    public static Api getInstance() {
        return instance;
    }

    /**
     * The callbacks of findOne, all run on the main thread.
     */
    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }

    /** GET urlHost + "orderId=" + orderId; the reply is {"success": …, "data": …, "message": …}. */
    public void findOne(final String urlHost, final long orderId, final ApiCallbackJson1 callback) {
        // Bound to the main looper, so callbacks land there whichever thread called findOne.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is appended as it is, so urlHost must already end in "?" or "&": a host
                // ending in "find?" with id 42 gives "find?orderId=42". try-with-resources closes
                // the stream on every path.
                try (Reader reader = new InputStreamReader(new URL(urlHost + "orderId=" + orderId).openStream(), "UTF-8")) {
                    // Parsed on the worker thread, so the main thread only dispatches the result.
                    final JsonObject reply = JsonParser.parseReader(reader).getAsJsonObject();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing success field counts as failure, the same as false.
                            if (reply.has("success") && reply.get("success").getAsBoolean()) {
                                callback.doSuccess(reply.get("data"));
                            } else {
                                // doError gets null when the reply carries no message.
                                callback.doError(reply.has("message") ? reply.get("message").getAsString() : null);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Also reached for a malformed URL or an unknown encoding, since both are
                    // IOExceptions.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.connErr();
                        }
                    });
                }
            }
        }).start();
    }
}
