/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.bratador.base.bean;

public class SyncWifiEvent {
}
