/*
 * Holds the user and token data returned for a bind login, on top of the fields that
 * BaseComResponse provides.
 */
package com.bratador.mine.bean

import com.bratador.base.bean.BaseComResponse

class WxBindLoginResponse : BaseComResponse() {
    var data: LoginDataBean? = null
    override fun toString(): String {
        return "WxBindLoginResponse(data=$data)"
    }

    class LoginDataBean {
        /**
         * userId and both expiry times are non-null numbers that default to 0, so a missing value
         * reads as 0 and cannot be told apart from a real 0.
         */
        var userId // 主键ID
                = 0
        var nickname // 昵称
                : String? = null
        var accessToken // 访问令牌
                : String? = null
        var refreshToken // 刷新令牌
                : String? = null
        var accessExpire // 访问令牌过期时间
                : Long = 0
        var refreshExpire // 刷新令牌过期时间
                : Long = 0
        var createdTime // 创建时间
                : String? = null

        override fun toString(): String {
            return "LoginDataBean(userId=$userId, nickname=$nickname, accessToken=$accessToken, refreshToken=$refreshToken, accessExpire=$accessExpire, refreshExpire=$refreshExpire, createdTime=$createdTime)"
        }

    }
}
