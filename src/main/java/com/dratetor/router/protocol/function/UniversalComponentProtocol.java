package com.dratetor.router.protocol.function;

import com.dratetor.router.utils.Params;

/**
 * Project-wide values and calls that hold for every channel.
 */
public interface UniversalComponentProtocol {
    /** The maker's server domains, backtick-separated. */
    String getDomain();

    String getNewPushDomain();

    void sendMessage(Params params);
}
