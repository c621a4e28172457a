package com.bratador.account.model

// 查询用户信息
data class UserInfo(
    val username: String, // 用户名
    val nickname: String, // 昵称
    val headPortrait: String,
    val sungoId: Int,
    val profileStatus: String,
    val authStatus: String,
    val member: MemberInfo,
    val groupIds: List<String>
)
