package com.elmeza.driverconnect.network;

/**
 * HTTP request methods
 */
public enum RequestMethod
{
    GET, POST, PUT, DELETE;
}
