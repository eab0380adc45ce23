/*
 * Stores one game role's details as strings. Every property starts empty except partyId, which
 * starts as "0". clearAll writes those same defaults back, so a cleared instance prints like a new
 * one.
 */
package com.dratetor.router.model

class RoleInfo {
    var id: String = ""// 角色id
    var name: String = ""// 角色名
    var serverName: String = ""// 区服名称
    var level: String = ""// 角色等级
    var balance: String = ""// 角色拥有游戏币
    var vip: String = ""// 角色VIP信息
    var party: String = ""// 帮派名称
    var partyId: String = "0"// 帮派的Id
    var serverId: String = ""// 区服id
    var createTime: String = ""// 玩家角色创建时间
    var levelChangeTime: String = ""// 等级最近一次改变的时间
    var profession: String = ""// 玩家的职业
    var serverIdFromHelper: String = ""// sdkHelper获取到的serverID
    var rzType: String = ""
    var gender: String = ""// 性别

    /**
     * The resets must mirror the initializers above, including partyId going back to "0" rather
     * than empty. A new property therefore needs a line here as well as one in toString.
     */
    fun clearAll() {
        id = ""
        name = ""
        serverName = ""
        level = ""
        balance = ""
        vip = ""
        party = ""
        partyId = "0"
        serverId = ""
        createTime = ""
        levelChangeTime = ""
        profession = ""
        serverIdFromHelper = ""
        rzType = ""
        gender = ""
    }

    override fun toString(): String {
        // Lists all fifteen properties in declaration order; partyId shows as '0' after clearAll.
        return "RoleInfo(id='$id', name='$name', serverName='$serverName', " +
                "level='$level', balance='$balance', vip='$vip', party='$party', partyId='$partyId', " +
                "serverId='$serverId', createTime='$createTime', levelChangeTime='$levelChangeTime', " +
                "profession='$profession', serverIdFromHelper='$serverIdFromHelper', rzType='$rzType', " +
                "gender='$gender')"
    }
}
