// Stand-in for the Facebook SDK (facebook-core) LoggingBehavior: the value the SDK uses.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
