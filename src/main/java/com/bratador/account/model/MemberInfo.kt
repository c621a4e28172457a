/*
 * Membership details nested in user info; every field is a non-null string.
 */
package com.bratador.account.model

data class MemberInfo(
    val memberStatus: String,
    val expiringDate: String, // 会员过期时间
    val expiringDay: String,
    val medicalStatus: String,
    val medicalStatusYesMemberType: String, // 会员类型
)
