/*
 * Carries one purchase's details as strings. Six properties (contentType, contentId, time, userId,
 * type and loginPlatform) also copy each assigned value into objJson. userId is written under
 * "userID" and loginPlatform under "loginType". All other properties stay out of objJson.
 */
package com.dratetor.router.model

import bjm.fastjson.JSONObject

class PurchaseInfo {
    var code: String = ""//错误码
    var money: String = ""//金额
    /**
     * Kotlin initializers bypass custom setters, so a new instance starts with an empty objJson. A
     * key appears only after its property is assigned, and a later assignment overwrites it.
     */
    val objJson = JSONObject()
    var contentType: String = ""//商品类型
        set(value) {
            field = value
            objJson["contentType"] = value
        }
    var contentId: String = ""//商品id
        set(value) {
            field = value
            objJson["contentId"] = value
        }
    var currency: String = ""
    var time: String = ""//充值时间
        set(value) {
            field = value
            objJson["time"] = value
        }
    var userId: String = ""//用户id
        set(value) {
            field = value
            // The JSON key differs in case from the property name.
            objJson["userID"] = value
        }
    var name: String = ""//商品名
    var transactionId: String = ""//订单号
    var cash: String = ""
    var type: String = ""
        set(value) {
            field = value
            objJson["type"] = value
        }
    var desc: String = ""
    var loginPlatform: String = ""//登陆类型
        set(value) {
            field = value
            objJson["loginType"] = value
        }
    var msg: String = ""//错误信息
    var count: String = ""//数量
    var channel: String = ""//渠道号
    var isSandbox = false//是否是沙箱环境

    override fun toString(): String {
        // objJson is not printed; only the plain properties are.
        return "PurchaseInfo(code='$code', money='$money', contentType=$contentType, contentId='$contentId', currency=$currency, time='$time', userId='$userId', name='$name', transactionId='$transactionId', cash='$cash', type='$type', desc='$desc', loginPlatform='$loginPlatform', msg='$msg', count='$count', channel='$channel', isSandbox=$isSandbox)"
    }
}
