package com.elmeza.driverconnect.domainobjects;

/**
 * Service state of a customer's vehicle at the store.
 */
public enum ServiceStatus {
    NOT_IN_SERVICE,
    IN_SERVICE,
    READY
}
