/*
 * The three fixed environments an app can report; NetworkManager changes base URLs only for
 * UatEnv.
 */
package com.bratador.network

/**
 * app独立域名
 */
sealed interface NetworkEnv {
    object TestEnv : NetworkEnv
    object UatEnv : NetworkEnv
    object ProdEnv : NetworkEnv

}
