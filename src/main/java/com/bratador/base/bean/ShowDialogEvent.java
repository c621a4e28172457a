/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.bratador.base.bean;

public class ShowDialogEvent {
}
