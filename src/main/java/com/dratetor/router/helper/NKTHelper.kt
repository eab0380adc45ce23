/*
 * Forwards error and push data to the IntelligentProtocol component, which is looked up once when
 * the object initializes; if none exists at that moment, both calls do nothing. The constants name
 * error levels and map keys.
 */
package com.dratetor.router.helper

import com.dratetor.router.protocol.function.IntelligentProtocol

object NKTHelper {

    const val ERR_LEVEL_EXIGENCY = "紧急"
    const val ERR_LEVEL_IMPORTANCE = "重要"
    const val ERR_LEVEL_NOMAL = "普通"
    const val ERR_DESC = "err_desc"
    const val ERR_LEVEL = "err_level"
    const val ERR_INFO = "err_info"

    private var intelligentProtocol: IntelligentProtocol? =
            ComponentHelper.getComponent()

    /**
     * 上报即时错误
     */
    fun setErrorInfo(jsonString: String) {
        intelligentProtocol?.setError(jsonString)
    }

    fun setPushInfo(params: Map<String, Any>) {
        intelligentProtocol?.setPushParams(params)
    }
}
