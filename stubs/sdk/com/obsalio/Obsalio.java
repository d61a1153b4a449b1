// Stand-in for the push SDK's entry point: keeps what it is sent, in order, and logs it; init builds the component.
package com.obsalio;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Obsalio {
    private static final List<Object> SENT = new ArrayList<>();
    private static final Logger LOGGER = new Logger();
    private static ObsalioComponent component;
    static StateManager stateManager;

    private Obsalio() {
    }

    public static void init(Context context) {
        Context application = context.getApplicationContext();
        stateManager = new StateManager(application);
        component = new ObsalioComponent.Impl(application);
    }

    public static void sendEvent(ObsalioEvent event) {
        record("sendEvent", event);
    }

    public static void updateUser(ObsalioUser user) {
        record("updateUser", user);
    }

    /** Null until {@link #init(Context)}. */
    public static ObsalioComponent getObsalioComponent() {
        return component;
    }

    public static Logger logger() {
        return LOGGER;
    }

    /** Test hook: the events and users sent so far, oldest first; the live list, so a test may clear it. */
    public static List<Object> sent() {
        return SENT;
    }

    private static void record(String call, Object payload) {
        SENT.add(payload);
        LOGGER.d("%s %s %s", call, payload.getClass().getSimpleName(), GsonUtil.getGson().toJson(payload));
    }

    public static final class Logger {
        public void d(String message, Object... args) {
            Log.d("Obsalio", String.format(message, args));
        }
    }
}
