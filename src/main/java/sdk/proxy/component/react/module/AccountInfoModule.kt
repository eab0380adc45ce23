/*
 * Lets React Native code write and read the login details held by the channel component's
 * AccountInfo. Every method looks that object up again through accountInfo(), so writes land on
 * whatever channel component is current at call time.
 */
package sdk.proxy.component.react.module

import bjm.fastjson.JSON

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.pool.ComponentPool

class AccountInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private fun accountInfo(): AccountInfo{
        // With no channel component a new empty AccountInfo is returned, so setters then write to
        // a throwaway object and getValue reads its defaults.
        return ComponentPool.getInstance().getChannelComponent()?.accountInfo ?: AccountInfo()
    }

    override fun getName(): String {
        return "AccountInfoModule"
    }

    @ReactMethod
    fun setUid(uid: String) {
        accountInfo().uid = uid
    }

    @ReactMethod
    fun setPassport(passport: String) {
        accountInfo().passport = passport
    }

    @ReactMethod
    fun setToken(token: String) {
        accountInfo().token = token
    }

    @ReactMethod
    fun setRzType(rzType: String?) {
        // A null rzType leaves the stored value unchanged rather than clearing it; setLoginType
        // and setNotifyUrl behave the same way.
        rzType?.let { accountInfo().rzType = it }
    }

    @ReactMethod
    fun setLoginType(loginType: String?) {
        loginType?.let { accountInfo().loginType = it }
    }

    @ReactMethod
    fun setExt(ext: String) {
        // The raw ext string is stored first, so it is kept even when it is not valid JSON. In
        // that case the error message is logged and the access and refresh tokens keep their
        // earlier values.
        accountInfo().ext = ext
        try {
            val extJson = JSON.parseObject(ext)
            accountInfo().accessToken = extJson.getString("access_token")
            accountInfo().refreshToken = extJson.getString("refresh_token")
        }catch (e: Exception){
            Debugger.info(e.message ?: "")
        }
    }

    @ReactMethod
    fun setAccessToken(accessToken: String) {
        accountInfo().accessToken = accessToken
    }

    @ReactMethod
    fun setRefreshToken(refreshToken: String) {
        accountInfo().refreshToken = refreshToken
    }

    @ReactMethod
    fun setNotifyUrl(notifyUrl: String?) {
        notifyUrl?.let { accountInfo().notifyUrl = it }
    }

    @ReactMethod
    fun setOperator(operator: String) {
        accountInfo().operator = operator
    }

    @ReactMethod
    fun clearAll(){
        accountInfo().clearAll()
    }

    @ReactMethod
    fun getValue(key: String, promise: Promise) {
        val ret: String = try {
            // key must name a field of AccountInfo. An unknown name or a null value raises an
            // exception, and the promise then resolves with an empty string.
            ReflectUtils.reflect(accountInfo()).field(key).get<String>()!!
        }catch (e: Exception){
            e.printStackTrace()
            ""
        }
        promise.resolve(ret)
    }
}
