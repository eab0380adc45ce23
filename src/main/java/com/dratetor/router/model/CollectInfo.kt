/*
 * Holds twenty-five event and report strings, each starting as an empty string. toString prints
 * them all in declaration order. There is no reset method, so reusing an instance means assigning
 * every field again.
 */
package com.dratetor.router.model

class CollectInfo {
	var errorCode = ""
	var errorInfo = ""
	var url = ""
	var eventType = ""
	var extraParams = ""
	var askType = ""
	var moduleId = ""
	var pageId = ""
	var buttonId = ""
	var funnel = ""
	var patchId = ""
	var processState = ""
	var startUpType = ""
	var status = ""
	var firstReportTime = ""
	var content = ""
	var em = ""
	var ep = ""
	var eb = ""
	var ppi = ""
	var eone = ""
	var au = ""
	var eventId = ""
	var adCode = ""
	var orderNo = ""

	/**
	 * The field order here follows the declarations, so any new field must be added in both
	 * places.
	 */
	override fun toString(): String {
		return "CollectInfo(errorCode='$errorCode', errorInfo='$errorInfo', url='$url', eventType='$eventType', extraParams='$extraParams', askType='$askType', moduleId='$moduleId', pageId='$pageId', buttonId='$buttonId', funnel='$funnel', patchId='$patchId', processState='$processState', startUpType='$startUpType', status='$status', firstReportTime='$firstReportTime', content='$content', em='$em', ep='$ep', eb='$eb', ppi='$ppi', eone='$eone', au='$au', eventId='$eventId', adCode='$adCode', orderNo='$orderNo')"
	}
}
