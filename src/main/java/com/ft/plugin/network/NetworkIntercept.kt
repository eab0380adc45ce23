/*
 * Records each HTTP exchange passing through an OkHttp interceptor chain as one JSON object and
 * hands it to a console-report component. `intercept` fills in the method, the URL without its
 * query, the headers and the request parameters, then proceeds down the chain. On failure it adds
 * the exception message, reports it and rethrows. On success, responses for the listed URL
 * patterns are returned unreported; otherwise `getResponse` reads textual bodies, decrypts
 * payloads of certain shapes, stores the result and returns a response with a rebuilt body. The
 * same `JSONObject` is passed through every helper, and each helper adds its own keys.
 */
package com.ft.plugin.network

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.ft.plugin.TSRNConsoleReportComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Locale

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

object NetworkIntercept {
    /**
     * Fallback used whenever a content type is missing or names no charset.
     */
    private val UTF8 = Charset.forName("UTF-8")

    /**
     * Callers get either the downstream response or a copy with a re-readable body. Exceptions
     * from `proceed` are reported and then rethrown unchanged.
     */
    @Throws(IOException::class)
    fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        val json = JSONObject()
        val request: Request = chain.request()
        json["reqMethod"] = request.method()
        val httpUrl = request.url()
        json["reqUrl"] = httpUrl.scheme() + "://" + httpUrl.host() + httpUrl.encodedPath()
        getRequestHeader(request, json)
        getRequestParams(httpUrl, request, json)
        try {
            response = chain.proceed(request)
            val url = json.getString("reqUrl")
            Debugger.info("intercept:$url", "OKH")
            // These hosts are passed through without being reported
            if (url.contains("api.m.taobao.com/rest/api3.do") || url.contains("/HttpRoot/") || url.contains("://gce.") ||
                    url.contains("//gc.") || url.contains("//champion.") || url.contains("//gcb")) {
                return response
            }
        } catch (e: Exception) {
            json["reqResult"] = e.message
            val url = json.getString("reqUrl")
            // Only this one pattern is skipped on failure, so failed calls to the other
            // passed-through hosts are still reported.
            if (!url.contains("api.m.taobao.com/rest/api3.do")) {
                val componentPool = ComponentPool.getInstance()
                // Looked up by canonical class name. If nothing is registered under that key, or
                // the component has another type, the `as?` cast gives null and nothing is sent.
                val tsrnConsoleReportComponent: TSRNConsoleReportComponent? = componentPool.getComponent(
                        TSRNConsoleReportComponent::class.java.canonicalName ?: "") as? TSRNConsoleReportComponent
                tsrnConsoleReportComponent?.sendEventDataToRN("ConsoleReport.kNetMonitor", json.toJSONString())
            }
            throw e
        }

        // Must run before reporting so that `reqResult` is already in the record. The returned
        // response replaces the old one because its body has been read.
        response = getResponse(response, json)
        val componentPool = ComponentPool.getInstance()
        val mtsrnConsoleReportComponent: TSRNConsoleReportComponent? = componentPool.getComponent(
                TSRNConsoleReportComponent::class.java.canonicalName ?: "") as? TSRNConsoleReportComponent
        mtsrnConsoleReportComponent?.sendEventDataToRN("ConsoleReport.kNetMonitor", json.toJSONString())
        return response
    }

    /**
     * `reqHeaders` is left out entirely when there are no headers. `names()` is a set, so a
     * repeated header name gives one entry holding the value that `headers[name]` returns.
     */
    private fun getRequestHeader(request: Request, jsonObject: JSONObject) {
        val headers = request.headers()
        if (headers.size() == 0) return
        val headerJsonObj = JSONObject()
        for (name in headers.names()) {
            val value = headers[name]
            headerJsonObj[name] = value ?: ""
        }
        jsonObject["reqHeaders"] = headerJsonObj
    }


    private fun getRequestParams(httpUrl: HttpUrl, request: Request, jsonObject: JSONObject) {
        // For GET the decoded query is stored; a null query gives "", and a decode failure keeps
        // the encoded text.
        if ("GET" == request.method()) {
            var params: String = httpUrl.encodedQuery() ?: ""
            try {
                params = URLDecoder.decode(params, "utf-8")
            } catch (e: Exception) {
            }
            jsonObject["reqParams"] = params
            return
        }
        val requestBody = request.body() ?: return
        // Names stay encoded and only values are decoded, so fields a=1 and b=%20x build "&a=1&b=
        // x", and dropping the first character gives "a=1&b= x".
        if (requestBody is FormBody) {
            // 普通的表单
            val sb = StringBuilder()
            for (i in 0 until requestBody.size()) {
                val encodedName = requestBody.encodedName(i)
                var encodedValue = requestBody.encodedValue(i)
                val item = sb.append("&").append(encodedName).append("=")
                try {
                    encodedValue = URLDecoder.decode(encodedValue, "utf-8")
                } catch (e: Exception) {
                }
                item.append(encodedValue)
            }
            jsonObject["reqParams"] = if (sb.isEmpty()) "" else sb.substring(1)
            return
        }
        var params = ""
        try {
            val buffer = Buffer()
            // Other bodies are copied into a buffer and parsed as JSON. If `writeTo` throws,
            // `params` is still "" when the catch stores it.
            requestBody.writeTo(buffer)
            val charset = getCharset(requestBody.contentType())
            params = buffer.readString(charset)
            val jsonRequest = JSON.parseObject(params)
            // Only objects with both keys get a `decryptedData` entry next to the original fields.
            // A parse or decrypt failure falls to the catch, which stores the raw text instead.
            if (jsonRequest.containsKey("sign") && jsonRequest.containsKey("data")) {
                val data = jsonRequest.getString("data")
                jsonRequest["decryptedData"] = SecretUtils.decryptForNewSDK(data, appKey)
            }
            jsonObject["reqParams"] = jsonRequest.toJSONString()
        } catch (e: Exception) {
            try {
                params = URLDecoder.decode(params, "utf-8")
            } catch (e1: Exception) {
            }
            jsonObject["reqParams"] = params
        }
    }


    @Throws(IOException::class)
    private fun getResponse(response: Response, jsonObject: JSONObject): Response {
        var response = response
        // A null body returns the response unchanged.
        val responseBody = response.newBuilder().build().body() ?: return response
        val contentType = responseBody.contentType()
        // Bodies whose type is not text-like are never read, so `reqResult` stays absent and the
        // original response passes through.
        if (contentType != null && isPlaintext(contentType)) {
            val bytes = responseBody.bytes()
            val result: String
            // Binary payloads are decrypted with `pkgDecrypt`, and the URL picks the key. Any
            // failure leaves `result` empty.
            if ("octet-stream" == contentType.subtype()) {
                val url = jsonObject.getString("reqUrl")
                val projectInfo = ProxyPool.getInstance().projectInfo
                val sign = projectInfo.appTitle + projectInfo.extraSign
                result = try {
                    if (url != null && url.contains("/sdk/$sign/client/sdk_android/1/") && url.endsWith("clientConf.pkg")) {
                        SecretUtils.pkgDecrypt(bytes, appKey)
                    } else SecretUtils.pkgDecrypt(bytes, "PKG__KEY")
                } catch (e: Exception) {
                    ""
                }
            } else {
                val charset: Charset = getCharset(contentType)
                result = String(bytes, charset)
            }

            try {
                // When the parsed object holds a string under "obj", its decrypted form is added
                // as `decryptedObj`. Anything that is not parseable JSON is logged as plain text.
                val rspJsonObj = JSON.parseObject(result)
                if (rspJsonObj.containsKey("obj")) {
                    val rspObj = rspJsonObj["obj"]
                    if (rspObj is String) {
                        val decryptedRsp = SecretUtils.decryptForNewSDK(rspObj, appKey)
                        rspJsonObj["decryptedObj"] = JSON.parseObject(decryptedRsp)
                    }
                }
                jsonObject["reqResult"] = rspJsonObj.toJSONString()
            } catch (e: Exception) {
                jsonObject["reqResult"] = result
            }
            // The body has been consumed, so it is rebuilt from the read bytes
            val newResponseBody = ResponseBody.create(contentType, bytes)
            // The rebuilt body carries the original bytes, not the decrypted text, so downstream
            // code sees the payload unchanged.
            response = response.newBuilder().body(newResponseBody).build()
        }
        return response
    }

    /**
     * Read again on each access from the channel component's parameters under "p2". It is empty
     * when the component, the parameter or the key is missing.
     */
    private val appKey: String
        get() {
            val componentPool = ComponentPool.getInstance()
            val channelComponent = componentPool.channelComponent
            val param = channelComponent?.getParam(Common.COMPONENT_PARAMS)
            val params = param as? Params
            return params?.getString("p2") ?: ""
        }

    /**
     * "text/plain; charset=ISO-8859-1" gives ISO-8859-1, while "application/json" with no charset
     * gives UTF-8.
     */
    private fun getCharset(contentType: MediaType?): Charset {
        if (contentType != null) {
            val charset = contentType.charset(UTF8)
            if (charset != null) return charset
        }
        return UTF8
    }

    private fun isPlaintext(mediaType: MediaType): Boolean {
        if ("text" == mediaType.type()) {
            return true
        }
        // Matching is by substring on the lowercased subtype, so "vnd.api+json" counts as plain
        // text through "json".
        val subtype = mediaType.subtype().toLowerCase(Locale.getDefault())
        return (subtype.contains("x-www-form-urlencoded")
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("html")
                || subtype.contains("octet-stream"))
    }
}
