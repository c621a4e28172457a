/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.bratador.base.activity.blue.mod;

public class SyncBackData {
}
