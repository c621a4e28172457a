/*
 * A RuntimeException that carries only a message.
 */
package com.bratador.base.exception;

public class QuitExceptionHandler extends RuntimeException {
    public QuitExceptionHandler(String message) {
        super(message);
    }
}
