package com.yysg;

import bjm.fastjson.JSONObject;

/** Told when the policy stage is over and when the splash has ended. */
public interface PolicySplashListener {
    /** The policy is agreed, or no policy needs asking: the state of the agreement (see PolicySplashSDK.policyInfo). */
    void policyResult(JSONObject jsonObject);

    /** The splash has ended: true when it played through, false with the reason when it failed. */
    void splashResult(boolean status, String errMsg);
}
