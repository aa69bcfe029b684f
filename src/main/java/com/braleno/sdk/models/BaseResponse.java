package com.braleno.sdk.models;

/**
 * Base of the server responses that ResponseParser builds from a body through their String
 * constructor.
 */
public abstract class BaseResponse {
}
