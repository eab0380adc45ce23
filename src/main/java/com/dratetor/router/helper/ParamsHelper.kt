package com.dratetor.router.helper

import com.dratetor.router.utils.Params

/**
 * sdk.xml's values: read from the given params, else from the defaults that install() set.
 */
object ParamsHelper {

    private var defaultParams = Params()

    @JvmStatic
    fun setDefaultParams(params: Params) {
        defaultParams = params
    }

    @JvmStatic
    fun getSdkXmlProperty(key: String, params: Params): String =
        params.getString(key).ifEmpty { defaultParams.getString(key) }
}
