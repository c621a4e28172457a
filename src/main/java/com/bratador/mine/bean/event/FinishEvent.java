/*
 * Declares an empty class with no fields or methods, so only its type can carry meaning.
 */
package com.bratador.mine.bean.event;

public class FinishEvent {

}
