/*
 * Listener with three argument-free callbacks named for login, logout and pay.
 */
package com.ralrenex.sdk

interface IYSListener {
    fun onLogin()
    fun onLogout()
    fun onPay()
}
