/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.bratador.base.mod.event;

public class BreakTestEvent {

}
