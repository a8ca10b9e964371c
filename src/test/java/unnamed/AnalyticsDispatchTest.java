/*
 * Checks that events submitted through a ReportAccessImpl reach each registered EventLogProvider
 * with the general parameters merged in, and that nothing reaches them while events are disabled
 * on the shared AnalyticsManager. A Recorder provider queues a copy of each logged event, so a
 * test can block on next() until dispatch delivers it. It also counts enable and disable calls and
 * keeps the last user id it was given. General parameter repositories are registered on the
 * process-wide singleton, so each one added through addGeneral is remembered and unregistered
 * after the test. The Firebase provider's output is read back from Robolectric's ShadowLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.analytics.GeneralParametersRepository;
import com.cyvotia.analytics.predifined.raf.RafProgramType;
import com.cyvotia.analytics.predifined.raf.RafTapTermsAndConditionsAnalyticsEvent;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.smart.app.FirebaseAnalyticsEventLogProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatchTest {

    /**
     * Repositories this test registered on the AnalyticsManager singleton; the singleton outlives
     * the test instance, so without this list one test's parameters would leak into the next.
     */
    private final List<GeneralParametersRepository> added = new ArrayList<>();

    @After
    public void removeGeneralParameters() {
        // Unregisters in the order they were added; a test that fails midway still has every
        // repository it added removed here.
        for (GeneralParametersRepository repository : added) {
            AnalyticsManager.getInstance().getGeneralParametersRepository().removeParameters(repository);
        }
    }

    @Test
    public void submittedEventReachesProviderOnlyWhileEnabled() throws Exception {
        // A null prefix makes processParameters return the map untouched, so the recorded keys are
        // exactly the ones the dispatcher produced.
        Recorder provider = new Recorder(null);
        // The recorder is the only provider, so every dispatched event ends up in its queue.
        ReportAccess report = new ReportAccessImpl(false, Collections.<EventLogProvider>singletonList(provider));
        // UserSession supplies the user_id "user-1" that is later expected among the event's
        // parameters.
        addGeneral(new UserSession("user-1"));

        report.submitReport(new ReferAFriendScreenLoadEvent(RafProgramType.ActiveProgram, true));
        // next() waits up to 20 seconds, so the assertions hold even if dispatch runs on another
        // thread.
        Logged logged = provider.next();
        assertEquals("screen_load", logged.name);
        // screen_name is a private field of the base class ScreenLoadEvent.
        assertEquals("refer_a_friend", logged.parameters.get("screen_name"));
        assertEquals("true", logged.parameters.get("has_balance"));
        assertEquals(RafProgramType.ActiveProgram.getStringValue(), logged.parameters.get("program_type"));
        assertEquals("User", logged.parameters.get("event_origin"));
        assertEquals("user-1", logged.parameters.get("user_id"));

        // Turning events off calls disable() on each provider; the recorder's counter shows it
        // happened exactly once.
        AnalyticsManager.getInstance().setEventsEnabled(false);
        assertEquals(1, provider.disabled);
        // Submitted while disabled, so it must never be logged.
        report.submitReport(new RafTapTermsAndConditionsAnalyticsEvent(
                RafTapTermsAndConditionsAnalyticsEvent.TermsLocation.Footer));
        AnalyticsManager.getInstance().setEventsEnabled(true);
        report.submitReport(new ScreenLoadEvent("home"));
        // The event reported while disabled never arrives: the next one is the later event.
        assertEquals("home", provider.next().parameters.get("screen_name"));
        // Nothing else is waiting in the queue after the "home" event.
        assertTrue(provider.logged.isEmpty());
    }

    @Test
    public void parametersMergeAndEachProviderLogsWhatItProcessed() throws Exception {
        // FirebaseAnalyticsEventLogProvider needs an Application; Robolectric supplies one.
        Application app = RuntimeEnvironment.getApplication();
        Recorder plain = new Recorder(null);
        Recorder renaming = new Recorder("p2_");
        // Building the ReportAccessImpl calls enable() once on each provider, as the two counters
        // below show.
        ReportAccess report = new ReportAccessImpl(false,
                Arrays.asList(plain, new FirebaseAnalyticsEventLogProvider(app), renaming));
        assertEquals(1, plain.enabled);
        assertEquals(1, renaming.enabled);
        addGeneral(new UserSession("user-1"));
        // Registered after UserSession, so its "user_id" of "user-2" wins in the merged
        // parameters. The null "campaign" value is dropped: it is absent from the expected map and
        // from the Firebase log line.
        final Map<String, String> later = new HashMap<>();
        later.put("user_id", "user-2");
        later.put("campaign", null);
        addGeneral(new GeneralParametersRepository() {
            @Override
            public Map<String, String> getParameters() {
                return later;
            }
        });
        // setUserId is forwarded to every provider, but it does not change the "user_id"
        // parameter, which still comes from the repositories ("user-2").
        AnalyticsManager.getInstance().setUserId("user-3");
        assertEquals("user-3", plain.userId);
        assertEquals("user-3", renaming.userId);

        // reportClicked yields one event named "cplt_in_app". The cta "buy", the caller's
        // message_id, an internal event-name key and the general parameters all become its
        // parameters.
        new AnalyticsInappReporter(report).reportClicked("buy", Collections.singletonMap("message_id", "m-1"));
        Map<String, String> expected = new HashMap<>();
        expected.put("copilot_event_name", "in_app_clicked");
        expected.put("message_id", "m-1");
        expected.put("cta", "buy");
        expected.put("event_origin", "App");
        expected.put("user_id", "user-2");
        Logged first = plain.next();
        assertEquals("cplt_in_app", first.name);
        // The plain recorder receives the merged map unchanged, so the whole map must match
        // exactly.
        assertEquals(expected, first.parameters);
        Logged second = renaming.next();
        assertEquals("cplt_in_app", second.name);
        assertEquals("m-1", second.parameters.get("p2_message_id"));
        // Equal sizes together with the "p2_message_id" key show the prefix renamed every key
        // rather than adding copies.
        assertEquals(expected.size(), second.parameters.size());

        // The Firebase provider writes one log line per event under this tag. The line carries the
        // provider's own user id ("user-3"), not the "user_id" parameter.
        String firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(firebase, firebase.startsWith("event cplt_in_app user=user-3 "));
        assertTrue(firebase, firebase.contains("message_id=m-1"));
        assertFalse(firebase, firebase.contains("campaign"));
    }

    /**
     * Registers the repository on the singleton and records it for removal in
     * removeGeneralParameters.
     */
    private void addGeneral(GeneralParametersRepository repository) {
        AnalyticsManager.getInstance().getGeneralParametersRepository().addParameters(repository);
        added.add(repository);
    }

    /**
     * Snapshot of a single logEvent call: the event name and a copy of its parameters.
     */
    private static final class Logged {
        final String name;
        final Map<String, String> parameters;

        Logged(String name, Map<String, String> parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    /** Records what the dispatcher hands it; with a prefix, processParameters renames every key. */
    private static final class Recorder implements EventLogProvider {
        /**
         * A blocking queue lets the test thread wait for events that dispatch may hand over from
         * another thread.
         */
        final BlockingQueue<Logged> logged = new LinkedBlockingQueue<>();
        final String prefix;
        int enabled;
        int disabled;
        String userId;

        Recorder(String prefix) {
            this.prefix = prefix;
        }

        Logged next() throws InterruptedException {
            // Returns null after 20 seconds without an event, which fails the test with "nothing
            // logged".
            Logged next = logged.poll(20, TimeUnit.SECONDS);
            assertNotNull("nothing logged", next);
            return next;
        }

        @Override public String getName() { return "recorder"; }

        @Override
        public Map<String, String> processParameters(Map<String, String> parameters) {
            if (prefix == null) {
                return parameters;
            }
            // Builds a new map, so the caller's map is left unchanged; e.g. "message_id" becomes
            // "p2_message_id" when the prefix is "p2_".
            Map<String, String> renamed = new HashMap<>();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                renamed.put(prefix + entry.getKey(), entry.getValue());
            }
            return renamed;
        }

        @Override public void setUserId(String userId) { this.userId = userId; }

        @Override
        public void logEvent(String eventName, Map<String, String> parameters) {
            // Copies the parameters so later changes to the dispatcher's map cannot alter what was
            // recorded.
            logged.add(new Logged(eventName, new HashMap<>(parameters)));
        }

        /**
         * Counts calls so tests can check that enable() and disable() each happened a set number
         * of times.
         */
        @Override public void enable() { enabled++; }

        @Override public void disable() { disabled++; }
    }
}
