/*
 * Holds no data; only its type carries meaning when an instance is passed around.
 */
package com.bratador.base.bean;

public class HideEvent {

}
