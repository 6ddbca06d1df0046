/*
 * Stand-in for the GDTAction SDK's standard actions (not served by a registry): each goes to
 * GDTAction.logAction with its parameters.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.logAction("REGISTER method=" + method + " success=" + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.logAction("LOGIN method=" + method + " success=" + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.logAction("PURCHASE count=" + contentNumber + " currency=" + currency + " value=" + value
                + " success=" + isSuccess);
    }
}
