/*
 * Exposes to React Native JavaScript a set of promise-based methods that reach native code by
 * reflection. Targets are static methods and fields by class name, singleton instances found by
 * getInstanceObject, and components looked up by title through ComponentHelper. Each bridge method
 * builds a ReflectUtils chain, reads it with get(), and resolves the promise with the value's
 * toString(). It resolves "" when the target is missing, the call throws, or the value is null,
 * and no method rejects. advancedReflect instead parses a JSON ReflectBean and walks it through
 * reflect, recursionReflectMethodField, parseParams and recursionReflect, where nested beans
 * become arguments or chained field and method access.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.obbedex.ft_fastjson.JSON
import com.obbedex.ft_fastjson.JSONObject
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import sdk.proxy.component.react.config.ReflectBean

/**
 * @brief React Native反射调用原生组件
 */
class ReflectModule (reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds this module in NativeModules under this name, so changing it breaks every
     * caller on that side.
     */
    override fun getName(): String {
        return "ReflectModule"
    }

    /**
     *静态类方法
     * 参数为context，返回值string
     * @param className 类的全路径
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodReturnString(className: String, methodName: String, promise: Promise) {
        // Stays "" unless the call succeeds and returns non-null, so a missing class, an unmatched
        // signature or a thrown exception all resolve the promise with an empty string.
        var result = ""
        try {
            // The activity is passed as the only argument when one is attached. The ProxyPool
            // context is used only when currentActivity is null, not as a retry after the activity
            // call throws.
            currentActivity?.let {
                val any = ReflectUtils.reflect(className).method(methodName, it).get()
                result = any?.toString() ?: ""
            } ?: run {
                val any = ReflectUtils.reflect(className).method(methodName, ProxyPool.getInstance().getContext()).get()
                result = any?.toString() ?: ""
            }

        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 静态类方法
     * 一个参数
     * 参数
     * context
     * String
     * @param className 类的全路径
     * @param methodName 方法名
     * @param secondParam String参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodStringParamReturnString(className: String, methodName: String, secondParam: String, promise: Promise) {
        var result = ""
        try {
            currentActivity?.let {
                // Arguments are passed in the order context, then secondParam, so the target must
                // take them in that order.
                val any = ReflectUtils.reflect(className).method(methodName, it, secondParam).get()
                result = any?.toString() ?: ""
            } ?: run {
                val any = ReflectUtils.reflect(className).method(methodName, ProxyPool.getInstance().getContext(), secondParam).get()
                result = any?.toString() ?: ""
            }

        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 静态类方法
     * 无参数，返回值string
     * @param className 类的全路径
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        var result = ""
        try {
            // Called with no arguments, so only a zero-argument static method of that name can
            // match.
            val any = ReflectUtils.reflect(className).method(methodName).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 静态类方法
     * 一个参数
     * 参数
     * String
     * @param className 类的全路径
     * @param methodName 方法名
     * @param params 参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        var result = ""
        try {
            val any = ReflectUtils.reflect(className).method(methodName, params).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 静态类方法
     * 一个参数
     * 参数
     * int
     * @param className 类的全路径
     * @param methodName 方法名
     * @param params 参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        var result = ""
        try {
            val any = ReflectUtils.reflect(className).method(methodName, params).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 静态类方法
     * 两个个参数
     * 参数
     * @param className 类的全路径
     * @param methodName 方法名
     * @param params1 参数1
     * @param params2 参数2
     * @param promise 回调
     */
    @ReactMethod
    fun invokeStaticMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        var result = ""
        try {
            // params1 and params2 keep their order as the first and second arguments.
            val any = ReflectUtils.reflect(className).method(methodName, params1, params2).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     *类实例方法
     * 参数为context，返回值string
     * @param className 类的全路径
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodReturnString(className: String, methodName: String, promise: Promise) {
        var result = ""
        // Instance variants first resolve a singleton. When none is found the promise resolves ""
        // at once and the method is never looked up.
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }

        try {
            currentActivity?.let {
                // On the right-hand side, any still refers to the outer singleton. The new any
                // declared here holds the method's return value.
                val any = ReflectUtils.reflect(any).method(methodName, it).get()
                result = any?.toString() ?: ""
            } ?: run {
                val any = ReflectUtils.reflect(any).method(methodName, ProxyPool.getInstance().getContext()).get()
                result = any?.toString() ?: ""
            }
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     *类实例方法
     * 一个参数
     * 参数
     * context
     * String
     * @param className 类的全路径
     * @param methodName 方法名
     * @param secondParam String参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodStringParamReturnString(className: String, methodName: String, secondParam: String, promise: Promise) {
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            currentActivity?.let {
                val any = ReflectUtils.reflect(any).method(methodName, it, secondParam).get()
                result = any?.toString() ?: ""
            } ?: run {
                val any = ReflectUtils.reflect(any).method(methodName, ProxyPool.getInstance().getContext(), secondParam).get()
                result = any?.toString() ?: ""
            }
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     *类实例方法
     * 无参数，返回值string
     * @param className 类的全路径
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            val any = ReflectUtils.reflect(any).method(methodName).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 类实例方法
     * 一个参数
     * 参数
     * String
     * @param className 类的全路径
     * @param methodName 方法名
     * @param params 参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            val any = ReflectUtils.reflect(any).method(methodName, params).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 类实例方法
     * 一个参数
     * 参数
     * int
     * @param className 类的全路径
     * @param methodName 方法名
     * @param params 参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            val any = ReflectUtils.reflect(any).method(methodName, params).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     *类实例方法
     * 两个个参数
     * 参数
     * @param className 类的全路径
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeInstanceMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            val any = ReflectUtils.reflect(any).method(methodName, params1, params2).get()
            result = any?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    //获取一个类的实例，依次寻找
    //1. getInstance
    //2. [INSTANCE]
    //3. [Companion.getInstance]
    private fun getInstanceObject(className: String): Any? {
        // Tries three singleton patterns in order and returns from the first that does not throw:
        // a static getInstance(), a static INSTANCE field such as a Kotlin object declares, then
        // getInstance() on a Companion field. A step that succeeds but yields null still returns
        // null at once, so the later patterns are not tried.
        try {
            return ReflectUtils.reflect(className).method("getInstance").get()
        } catch (ignored: Exception) {
        }
        try {
            return ReflectUtils.reflect(className).field("INSTANCE").get()
        } catch (ignored: Exception) {
        }
        try {
            return ReflectUtils.reflect(className).field("Companion").method("getInstance").get()
        } catch (ignored: Exception) {
        }
        // Reached only when all three lookups throw. Every caller treats null as "resolve empty
        // string and stop".
        return null
    }


    /**
     * 组件的反射调用，方法的参数为字符串
     * 需要组件注册了
     *
     * @param componentTitle 组件名
     * @param methodName 方法名
     * @param params 方法参数
     * @param promise 回调
     */
    @ReactMethod
    fun invokeComponentMethodWithStringParams(componentTitle: String, methodName: String, params: String, promise: Promise) {
        var result = ""
        // The component must already be registered with ComponentHelper under this title. An
        // unknown title resolves "" without any reflection.
        val any = ComponentHelper.getComponentByTitle(componentTitle) ?: run{
            promise.resolve("")
            return
        }

        try {
            val value: Any? = ReflectUtils.reflect(any).method(methodName, params).get()
            result = value?.toString() ?: ""

        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 组件的反射调用，方法的参数为params
     * 需要组件注册了
     *
     * @param componentTitle 组件名
     * @param methodName 方法名
     * @param paramsStr 方法参数，json字符串，如{"a":1,"b":"qwe"}
     * @param promise 回调
     */
    @ReactMethod
    fun invokeComponentMethodWithParams(componentTitle: String, methodName: String, paramsStr: String, promise: Promise) {
        var result = ""
        val any = ComponentHelper.getComponentByTitle(componentTitle) ?: run{
            promise.resolve("")
            return
        }

        try {
            val params = Params()
            // paramsStr must be a JSON object such as {"a":1,"b":"qwe"}. Parsing happens inside
            // the try, so malformed text resolves "" and the component method is never called.
            val jsonObject: JSONObject = JSON.parseObject(paramsStr)
            params.setParams(jsonObject)
            // The component method receives a single Params argument wrapping the parsed object,
            // not the raw string.
            val value: Any? = ReflectUtils.reflect(any).method(methodName, params).get()
            result = value?.toString() ?: ""


        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 组件的反射调用，无参方法
     * 需要组件注册了
     *
     * @param componentTitle 组件名
     * @param methodName 方法名
     * @param promise 回调
     */
    @ReactMethod
    fun invokeComponentMethodWithNoParams(componentTitle: String, methodName: String, promise: Promise) {
        var result = ""
        val any = ComponentHelper.getComponentByTitle(componentTitle) ?: run{
            promise.resolve("")
            return
        }
        try {
            val value: Any? = ReflectUtils.reflect(any).method(methodName).get()
            result = value?.toString() ?: ""

        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 反射获取类成员变量
     * @param className 类的全路径
     * @param fieldName 成员变量的名字
     */
    @ReactMethod
    fun getFieldForStaticClass(className: String, fieldName: String, promise: Promise){
        var result = ""
        try{
            // Reads a static field from the class itself; no instance is resolved first.
            var any = ReflectUtils.reflect(className).field(fieldName)
            result = any.get()?.toString() ?: ""
        } catch (e:Exception){

        }
        promise.resolve(result)
    }

    /**
     * 反射获取类实例的成员变量
     * @param className 类的全路径
     * @param fieldName 成员变量的名字
     */
    @ReactMethod
    fun getFieldForInstanceObj(className: String, fieldName: String, promise: Promise){
        var result = ""
        val any = getInstanceObject(className) ?: run {
            promise.resolve("")
            return
        }
        try {
            // Reads the field from the singleton found by getInstanceObject, not from the class.
            val any = ReflectUtils.reflect(any).field(fieldName)
            result = any.get()?.toString() ?: ""
        } catch (e: Exception) {
        }
        promise.resolve(result)
    }

    /**
     * 反射获取注册的组件的成员变量
     * @param componentTitle 组件名称
     * @param fieldName 成员变量的名字
     */
    @ReactMethod
    fun getFieldForComponentObjMethod(componentTitle: String, fieldName: String, promise: Promise){
        var result = ""
        val any = ComponentHelper.getComponentByTitle(componentTitle) ?: run{
            promise.resolve("")
            return
        }

        try {
            // The field is read on the registered component object itself.
            val value: Any? = ReflectUtils.reflect(any).field(fieldName).get()
            result = value?.toString() ?: ""

        } catch (e: Exception) {
        }
        promise.resolve(result)
    }


    /**
     * 高级反射
     * 通过 json 字符串，直接调用
     * json 结构参考见 ReflectBean
     *
     * @json 干哪些事儿
     * @promise 返回值由 json 执行的方法决定
     */
    @ReactMethod
    fun advancedReflect(json: String, promise: Promise){
        // Unlike the other bridge methods, the resolved value may be a String, Int, Double or
        // Boolean, as chosen by reflect.
        promise.resolve(reflect(json))
    }

    /**
     * 解析 json 并同步执行反射，返回最后一次调用拿到的值
     */
    private fun reflect(json: String): Any? {
        // Starts as "" so a failed parse or call yields "" rather than null. The catch takes any
        // Throwable, covering errors raised anywhere in the recursive helpers.
        var result: Any? = ""
        try {
            val reflectBean = JSON.parseObject(json, ReflectBean::class.java)
            val reflect = ReflectUtils.reflect(reflectBean.className)
            val field = reflectBean.field
            // The field chain, when present, is evaluated first. If a method chain is also
            // present, its result replaces the field's, but the field access has still run.
            if (field != null) {
                result = recursionReflectMethodField(reflect, field, true)
            }

            //主要的，只需要拿到最后一个方法调用拿到的值
            reflectBean.method?.let {
                result = recursionReflectMethodField(reflect, it, false)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // A null from the last step of the chain becomes "" here.
        if (result == null) return ""

        //除了基本类型，其余类型都转为字符串处理
        if (result !is String && result !is Int && result !is Double && result !is Boolean)
            result = result.toString()
        return result
    }

    /**
     * 递归调用反射方法和成员变量
     */
    private fun recursionReflectMethodField(reflect: ReflectUtils, methodFieldBean: ReflectBean.MethodFieldBean, isField: Boolean): Any? {
        // Builds one step of the chain, either a field access or a method call whose arguments
        // come from parseParams. get() is called only at the leaf, after any nested steps.
        val newReflect = if (isField) {
            reflect.field(methodFieldBean.name)
        } else {
            val methodParams = parseParams(methodFieldBean.params, methodFieldBean.contextIndex)
            reflect.method(methodFieldBean.name, *methodParams)
        }

        //如果下面还有成员变量，递归调用
        methodFieldBean.field?.let {
            return recursionReflectMethodField(newReflect, it, true)
        }

        methodFieldBean.method?.let {
            return recursionReflectMethodField(newReflect, it, false)
        }


        // At the leaf, get() yields the value of the last field read or method call in the chain.
        return newReflect.get()
    }

    /**
     * 解析调用反射方法的参数
     * @param params 参数列表
     * @param contextIndex 要自动填充Context的参数的索引（从0开始）
     */
    private fun parseParams(params: Array<ReflectBean>, contextIndex: Int): Array<Any?> {
        // Each parameter bean goes through recursionReflect, so an argument may be a literal
        // value, a new instance, or the result of its own reflection chain.
        val result = params.map { paramBean ->
            return@map recursionReflect(paramBean)
        }.toMutableList()
        // A negative contextIndex adds no context. Otherwise the ProxyPool context is inserted at
        // that position and later arguments shift right: [a, b] with contextIndex 1 gives [a,
        // context, b], and with 0 gives [context, a, b]. An index larger than the argument count
        // makes add throw, which reflect catches and turns into "".
        if (contextIndex >= 0) {
            result.add(contextIndex, ProxyPool.getInstance().getContext())
        }
        // The empty case still returns a zero-length array, so a no-argument call is spread as no
        // arguments.
        return if (result.isNotEmpty()) {
            result.toTypedArray()
        } else {
            arrayOf<Any?>()
        }
    }

    private fun recursionReflect(reflectBean: ReflectBean): Any? {
        // A non-null literal value short-circuits the rest of the bean, so className, constructor,
        // field and method are ignored.
        reflectBean.value?.let {
            return it
        }

        var reflectUtils = ReflectUtils.reflect(reflectBean.className)

        //如果是构造函数
        if (reflectBean.constructor) {
            // When constructor is set, the class is instantiated with the parsed parameters. Any
            // field or method below is then applied to the new instance instead of the class.
            val parmas = parseParams(reflectBean.params, reflectBean.contextIndex)
            reflectUtils = reflectUtils.newInstance(*parmas)
        }


        //如果是反射成员
        //如果是反射方法
        var jsonJudgeCount = 0
        // jsonJudgeCount records whether field or method was applied. As in reflect, method runs
        // after field, and its result wins when both are present.
        var result: Any? = null

        if (reflectBean.field != null) {
            result = recursionReflectMethodField(reflectUtils, reflectBean.field!!, true)
            jsonJudgeCount++
        }

        if (reflectBean.method != null) {
            result = recursionReflectMethodField(reflectUtils, reflectBean.method!!, false)
            jsonJudgeCount++
        }


        // With neither field nor method, the bean stands for the object itself: the class
        // wrapper's value, or the new instance when constructor is set.
        return if (jsonJudgeCount == 0)
            reflectUtils.get()
        else
            result
    }

}
