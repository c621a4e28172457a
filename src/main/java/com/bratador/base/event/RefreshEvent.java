/*
 * An empty class with no fields or methods, so only its type matters.
 */
package com.bratador.base.event;

public class RefreshEvent {
}
