package com.bratador.mine.vip.api.resp

//会员权益
data class MemberEquity(
    val content: String,
    val icon: String,
    val id: Int,
    val name: String
)
