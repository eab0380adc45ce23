/*
 * Holds seventeen login and channel strings, each starting as an empty string. clearAll sets every
 * one back to "" so the instance can be reused, and toString prints them all in declaration order.
 */
package com.dratetor.router.model

class ChannelInfo {
	var loginTypeName = ""
	var passport = ""
	var password = ""
	var uid = ""
	var token = ""
	var loginType = ""
	var serverId = ""
	var pp = ""
	var time = ""
	var accountsType = ""
	var rzType = ""
	var msg = ""
	var errorCode = ""
	var channel = ""
	/**
	 * Unlike AccountInfo.ext, assigning this field does no parsing and changes no other field.
	 */
	var ext = ""
	var extE5 = ""
	var designatedAccount = ""

	/**
	 * To keep clearAll complete, any new field must be added here as well.
	 */
	fun clearAll() {
		loginTypeName = ""
		passport = ""
		password = ""
		uid = ""
		token = ""
		loginType = ""
		serverId = ""
		pp = ""
		time = ""
		accountsType = ""
		rzType = ""
		msg = ""
		errorCode = ""
		channel = ""
		ext = ""
		extE5 = ""
		designatedAccount = ""
	}

	override fun toString(): String {
		return "ChannelInfo(loginTypeName='$loginTypeName', passport='$passport', password='$password', uid='$uid', token='$token', loginType='$loginType', serverId='$serverId', pp='$pp', time='$time', accountsType='$accountsType', rzType='$rzType', msg='$msg', errorCode='$errorCode', channel='$channel', ext='$ext', extE5='$extE5', designatedAccount='$designatedAccount')"
	}
}
