package com.ft.plugin

/**
 * One account of the new-format list ("userList_new_L"), as JSON with the kPassportInfo* names the
 * JS side reads. The time is the passport's login time text, compared as text.
 */
class NewAccountBean {
    var kPassportInfoUserName: String? = null
    var kPassportInfoToken: String? = null
    var kPassportInfoUid: String? = null
    var kPassportInfoUuid: String? = null
    var kPassportInfoBindPhone: String? = null
    var kPassportInfoMobilePhone: String? = null
    var kPassportInfoLoginType: String? = null
    var kPassportInfoTime: String? = null
    var kPassportInfoAccountType: String? = null
}
