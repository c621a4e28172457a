package com.bratador.mine.bean

/** The answer of /user/getPersonalInfo: code "200" with the profile. */
class MinePersonInfoResponse {
    var code: String? = null
    var message: String? = null
    lateinit var data: PersonalInfo
}
