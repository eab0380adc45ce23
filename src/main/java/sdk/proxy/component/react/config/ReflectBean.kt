package sdk.proxy.component.react.config

/**
 * One step of ReflectModule.advancedReflect, parsed from JSON. As the call's root: [className] with its
 * [field] or [method] chain. As a parameter: a plain [value], or an object built from [className] (a
 * [constructor] call with [params], then its [field]/[method] chain). [contextIndex] is where the
 * Context goes among the params (-1: none).
 *
 *     {"className":"a.B","method":{"name":"of","params":[{"value":"x"}],"contextIndex":0,"field":{"name":"f"}}}
 */
class ReflectBean {
    var className: String = ""
    var value: Any? = null
    var constructor: Boolean = false
    var params: Array<ReflectBean> = emptyArray()
    var contextIndex: Int = -1
    var field: MethodFieldBean? = null
    var method: MethodFieldBean? = null

    /** A field read or method call by [name]; its result goes on to [field] or [method] when given. */
    class MethodFieldBean {
        var name: String = ""
        var params: Array<ReflectBean> = emptyArray()
        var contextIndex: Int = -1
        var field: MethodFieldBean? = null
        var method: MethodFieldBean? = null
    }
}
