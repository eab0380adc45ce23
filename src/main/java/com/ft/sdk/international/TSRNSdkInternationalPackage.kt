package com.ft.sdk.international

import com.ft.plugin.SingleModulePackage

/**
 * The React package of the international account SDK: its bridge module, no native views.
 */
class TSRNSdkInternationalPackage : SingleModulePackage(::TSRNSdkInternationalBridge)
