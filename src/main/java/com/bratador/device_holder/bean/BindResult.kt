package com.bratador.device_holder.bean

/**
 * Every field defaults to null, so an empty instance is valid; check each before use.
 */
data class BindResult(
    var wristbandId: String? = null,  //手环 ID
    var wristbandName: String? = null,    //手环名字
    var orgId: String? = null,    //机构 ID
    var manufacturersId: String? = null,  //厂商 ID
    var type: String? = null  ,//手环类型
    var purpose: String? = null , //手环用途
    var expiringDate: String? = null  , //手环有效期
    var userId: String? = null  ,//绑定用户的 ID
)
