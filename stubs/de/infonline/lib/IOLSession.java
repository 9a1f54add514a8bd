// Stand-in for INFOnline's measurement session (de.infonline.lib.IOLSession); plain stand-in
// written from the app's callers. Nothing is sent: init, session set-up, start/stop and logged
// events are recorded for tests. No multi-identifier ever arrives (the callback is kept).
package de.infonline.lib;

import android.content.Context;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IOLSession {
    private static final Map<IOLSessionType, IOLSession> sessions = new EnumMap<>(IOLSessionType.class);
    private static volatile boolean initialized;

    private final IOLSessionType type;
    private String offerIdentifier;
    private boolean debugMode;
    private IOLSessionPrivacySetting privacySetting;
    private boolean running;
    private int startCount;
    private final List<IOLViewEvent> loggedEvents = new CopyOnWriteArrayList<>();
    private MultiIdentifierCallback multiIdentifierCallback;

    private IOLSession(IOLSessionType type) { this.type = type; }

    public static void init(Context context) { initialized = true; }

    /** For tests: whether init(Context) was called. */
    public static boolean isInitialized() { return initialized; }

    /** One session per type for the whole process. */
    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = sessions.get(type);
        if (session == null) {
            session = new IOLSession(type);
            sessions.put(type, session);
        }
        return session;
    }

    /** For tests: forgets init and every session. */
    public static synchronized void reset() {
        initialized = false;
        sessions.clear();
    }

    public void initIOLSession(String offerIdentifier, boolean debugMode,
                               IOLSessionPrivacySetting privacySetting) {
        this.offerIdentifier = offerIdentifier;
        this.debugMode = debugMode;
        this.privacySetting = privacySetting;
    }

    public void startSession() {
        running = true;
        startCount++;
    }

    public void terminateSession() { running = false; }

    public void logEvent(IOLViewEvent event) { loggedEvents.add(event); }

    public void requestMultiIdentifier(MultiIdentifierCallback callback) {
        multiIdentifierCallback = callback;
    }

    public IOLSessionType getType() { return type; }

    /** Null until initIOLSession. */
    public String getOfferIdentifier() { return offerIdentifier; }

    public boolean isDebugMode() { return debugMode; }

    public IOLSessionPrivacySetting getPrivacySetting() { return privacySetting; }

    /** True between startSession() and terminateSession(). */
    public boolean isSessionRunning() { return running; }

    public int getStartCount() { return startCount; }

    /** For tests: every logEvent argument, oldest first. */
    public List<IOLViewEvent> getLoggedEvents() { return loggedEvents; }

    /** For tests: the callback last passed to requestMultiIdentifier, or null. */
    public MultiIdentifierCallback getMultiIdentifierCallback() { return multiIdentifierCallback; }

    public interface MultiIdentifierCallback {
        void onMultiIdentifier(String multiIdentifier);
    }
}
