/*
 * Fans each analytics event out to every EventLogProvider returned by the getter provider,
 * attaching a merged parameter map. logEvent checks the enabled flag, posts the dispatch to an
 * AnalyticsThread, then notifies the optional EventsLogListener. dispatchEvent later builds the
 * parameters once and hands them to each provider through a LogEvent callback. The enabled flag is
 * shared state: setEnabled writes it and switches every provider on or off, while logEvent and
 * dispatchEvent both read it. Nothing is logged until setEnabled(true) has been called.
 */
package com.cyvotia.analytics;

import com.cyvotia.inapp.EventsLogListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsThread;
import unnamed.EventParameters;
import unnamed.Logger;

public class AnalyticsEventsDispatcherImpl implements AnalyticsEventsDispatcher {

    /**
     * Per-provider logging step that dispatchEvent invokes with the parameters already processed
     * by that provider; logEvent supplies the implementation, which forwards the event name and
     * those parameters.
     */
    interface LogEvent {
        void log(EventLogProvider provider, AnalyticsEvent event, Map<String, String> parameters);
    }

    private EventsLogListener listener = null;
    //log providers are globally disabled by default.
    private boolean enabled = false;

    private AnalyticsEventsGetterProvider getterProvider;
    private AnalyticsEventsGeneralParametersGetterRepository parametersGetterRepository;
    private AnalyticsThread executor;

    public AnalyticsEventsDispatcherImpl(AnalyticsEventsGetterProvider getterProvider,
                                         AnalyticsEventsGeneralParametersGetterRepository parametersGetterRepository) {
        this.getterProvider = getterProvider;
        this.parametersGetterRepository = parametersGetterRepository;
        executor = new AnalyticsThread();
    }

    @Override
    public void setEventsLogListener(EventsLogListener eventsLogListener){
        listener = eventsLogListener;
    }

    @Override
    public void logEvent(final AnalyticsEvent event) {
        // When disabled, the event is dropped here before posting, and the listener is not
        // notified either.
        if (!enabled) {
            Logger.debug("logCustomEvent was called for event <%s> when all log events providers are disabled",
                    event.getName());
            return;
        }
        // Parameter building and provider calls run inside the posted task; the listener below is
        // called after posting, not from inside the task.
        executor.post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event, new LogEvent() {
                    @Override
                    public void log(EventLogProvider provider, AnalyticsEvent event,
                                    Map<String, String> preppedCustomParameters) {
                        provider.logEvent(event.getName(), preppedCustomParameters);
                    }
                });
            }
        });

        if(listener != null){
            listener.onEventLogged(event);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before the providers are switched, and only providers in the list at
        // this moment are enabled or disabled.
        this.enabled = enabled;

        List<EventLogProvider> eventLogProviders = getterProvider.getEventLogProviders();
        for (EventLogProvider eventLogProvider : eventLogProviders) {
            if (enabled) {
                eventLogProvider.enable();
            } else {
                eventLogProvider.disable();
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        // Forwarded to every current provider whether or not dispatching is enabled.
        List<EventLogProvider> eventLogProviders = getterProvider.getEventLogProviders();
        for (EventLogProvider eventLogProvider : eventLogProviders) {
            eventLogProvider.setUserId(userId);
        }
    }

    private void dispatchEvent(AnalyticsEvent event, LogEvent logEvent) {
        // enabled is read again when the task runs, so an event posted before setEnabled(false) is
        // dropped here with an info log.
        if (enabled) {
            List<EventLogProvider> eventLogProviders = getterProvider.getEventLogProviders();
            Map<String, String> defaultGeneralParameters = null;
            Map<String, String> eventLogProviderSpecificParameters = null;
            boolean logged = false;

            for (EventLogProvider eventLogProvider : eventLogProviders) {
                // Both maps are built lazily on the first provider and reused. With no providers
                // nothing is computed, and with several providers the maps are computed only once.
                if (defaultGeneralParameters == null) {
                    defaultGeneralParameters = getGeneralParameters();
                }
                if (eventLogProviderSpecificParameters == null) {
                    Map<String, String> eventParameters = EventParameters.getEventParameters(event);
                    Logger.debug("Found %d custom parameters for event with name %s", eventParameters.size(),
                            event.getName());
                    Map<String, String> originParameters = EventParameters.getOriginParameters(event);
                    // Later maps overwrite earlier ones, so general parameters beat origin
                    // parameters, which beat event parameters. For example, event {status=Success}
                    // merged with general {status=x} yields status=x.
                    eventLogProviderSpecificParameters = mergeParameters(eventParameters, originParameters,
                            defaultGeneralParameters);
                    //removes all null values from the parameters map before sending it to be logged.
                    eventLogProviderSpecificParameters.values().removeAll(Collections.singleton(null));
                }
                //give each provider the ability to change parameters
                Map<String, String> preppedEventLogProviderSpecificParameters = eventLogProvider.processParameters(eventLogProviderSpecificParameters);
                Logger.debug("Will log event <%s> for provider name = <%s>", event.getName(),
                        eventLogProvider.getName());
                // What is logged is each provider's own processParameters result. The merged map
                // passed into processParameters is a single instance shared by all providers.
                logEvent.log(eventLogProvider, event, preppedEventLogProviderSpecificParameters);
                logged = true;
            }

            // logged stays false only when the provider list is empty.
            if (!logged) {
                Logger.warn("Event <%s> not logged to any provider ", event.getName());
            }
        } else {
            Logger.info("Event <%s> was not logged. Event reporting is disabled by consent never enabled.",
                    event.getName());
        }
    }

    /**
     * Repositories are applied in list order with putAll, so for a duplicate name the later
     * repository wins; a repository returning null is skipped.
     */
    private Map<String, String> getGeneralParameters() {
        Map<String, String> parameters = new HashMap<>();
        List<GeneralParametersRepository> repositories = parametersGetterRepository.getGeneralParametersRepositories();
        for (GeneralParametersRepository repository : repositories) {
            if (repository.getParameters() != null) {
                parameters.putAll(repository.getParameters());
            }
        }
        return  parameters;
    }

    @SafeVarargs
    private static Map<String,String> mergeParameters(Map<String, String>... mapsToMerge){
        // Null or empty inputs are skipped; the result is a new HashMap, so no key order is kept.
        Map<String, String> result = new HashMap<>();
        for (Map<String, String> map: mapsToMerge) {
            if (map != null && map.size() > 0) {
                result.putAll(map);
            }
        }

        return result;
    }
}
