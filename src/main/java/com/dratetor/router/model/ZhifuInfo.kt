/*
 * Mutable bag of string fields describing a game product, its price and currency, and the server
 * and role involved. Each field starts as an empty string, so callers fill only what they have;
 * toString prints every field on one line.
 */
package com.dratetor.router.model

class ZhifuInfo  {

    var gameOrderNo: String = ""
    /**
     * Amounts and counts are held as strings, so no parsing, number format or range check happens
     * in this class.
     */
    var gameCash: String = ""
    var gameProductId: String = ""
    var gameCount: String = ""
    var gameCallbackInfo: String = ""
    var gameCallbackUrl: String = ""
    var gameShopImageName: String = ""
    var currency: String = ""
    var currencyMoney: String = ""
    var gameProductName: String = ""
    var gameYuanbao: String = ""
    var ext: String = ""
    var buyObj: String = ""
    var gameOldProductId: String = ""

    /**
     * Server and role fields are independent of the product fields above and also default to empty
     * strings.
     */
    var serverId: String = ""
    var serverName: String = ""
    var roleId: String = ""
    var roleName: String = ""
    var roleLevel: String = ""

    /**
     * gameOldProductId is printed last, after roleLevel, not in the order the fields are declared.
     */
    override fun toString(): String {
        return "ZhifuInfo(gameOrderNo='$gameOrderNo', gameCash='$gameCash', " +
                "gameProductId='$gameProductId', gameCount='$gameCount', " +
                "gameCallbackInfo='$gameCallbackInfo', gameCallbackUrl='$gameCallbackUrl', " +
                "gameShopImageName='$gameShopImageName', currency='$currency', currencyMoney='$currencyMoney', " +
                "gameProductName='$gameProductName', gameYuanbao='$gameYuanbao', " +
                "ext='$ext', buyObj='$buyObj', serverId='$serverId', serverName='$serverName', " +
                "roleId='$roleId', roleName='$roleName', roleLevel='$roleLevel',gameOldProductId='$gameOldProductId')"
    }
}
