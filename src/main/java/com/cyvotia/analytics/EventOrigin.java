package com.cyvotia.analytics;

/** Who caused an analytics event; its name is logged as the event_origin parameter. */
public enum EventOrigin {
    User, App
}
