/*
 * Names the two HTTP request methods, GET and POST.
 */
package com.obbedex.http.config;

public enum HttpMethod {
    GET, POST
}
