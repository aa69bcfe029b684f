package com.braleno.sdk.models;

/**
 * Errors reported to the app's OnFailedToLoad listeners.
 */
public enum AMError {
    NOT_INIT,
    NO_ADS,
    COMUNICATION_ERROR,
    INTERNAL_ERROR
}
