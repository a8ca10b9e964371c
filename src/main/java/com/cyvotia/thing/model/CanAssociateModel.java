/*
 * Declares only the enum of reasons an association can be rejected.
 */
package com.cyvotia.thing.model;

public class CanAssociateModel {

    public enum RejectReason {
        ThingAlreadyAssociated,
        ThingNotAllowed,
        Unknown
    }
}
