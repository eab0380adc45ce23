package com.dratetor.router.protocol.function;

import java.util.Map;

/** The bridge of the on-device React pages: events to JavaScript. */
public interface BridgeProtocol {
    void emitToJavaScript(String name, Map<String, Object> body);
}
