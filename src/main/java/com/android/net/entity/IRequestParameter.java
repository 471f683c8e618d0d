/*
 * RequestHelper builds the address from the service name and action, and sends with the method.
 */
package com.android.net.entity;

/**
 * One API call: the service, its action and the HTTP method ("GET" or "POST").
 */
public interface IRequestParameter {
    String getServiceName();

    String getServiceAction();

    String getServiceMethod();
}
