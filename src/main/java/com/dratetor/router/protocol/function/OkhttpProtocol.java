package com.dratetor.router.protocol.function;

import java.util.List;

import okhttp3.Interceptor;

/** A component that adds interceptors to the SDK's HTTP clients. */
public interface OkhttpProtocol {
    List<? extends Interceptor> getInterceptors();

    List<? extends Interceptor> getNetworkInterceptors();
}
