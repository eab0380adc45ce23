/*
 * Top-level extension functions that give Kotlin properties of router models get and set function
 * names; each one reads or writes a single property with no other logic. Being internal, they are
 * visible only inside this module.
 */
package com.ft.plugin

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo

// TSRNCollectComponent reads the router's Kotlin models through Java accessor calls; these join
// those calls to the models' properties.
internal fun ChannelHelper.getAdCode() = adCode
/**
 * The setters assign the property directly, so any checking lies in the property's own setter.
 */
internal fun ChannelServiceComponent.setAdCode(code: String) { adCode = code }
internal fun ChannelServiceComponent.setOfficial(value: String) { official = value }
internal fun ProjectInfo.getArea() = area
internal fun ProjectInfo.getDefaultAdCode() = defaultAdCode
/**
 * In Kotlin a member always wins over an extension of the same signature, so these functions are
 * used only while the models have no such member functions.
 */
internal fun RoleInfo.getId() = id
internal fun RoleInfo.getLevel() = level
internal fun RoleInfo.getServerId() = serverId
internal fun CollectInfo.getAdCode() = adCode
internal fun CollectInfo.getAskType() = askType
internal fun CollectInfo.getAu() = au
internal fun CollectInfo.getEb() = eb
internal fun CollectInfo.getEm() = em
internal fun CollectInfo.getEone() = eone
internal fun CollectInfo.getEp() = ep
internal fun CollectInfo.getErrorCode() = errorCode
internal fun CollectInfo.getErrorInfo() = errorInfo
internal fun CollectInfo.getEventId() = eventId
internal fun CollectInfo.getEventType() = eventType
internal fun CollectInfo.getPatchId() = patchId
internal fun CollectInfo.getPpi() = ppi
internal fun CollectInfo.getProcessState() = processState
internal fun CollectInfo.getStartUpType() = startUpType
internal fun CollectInfo.getUrl() = url
