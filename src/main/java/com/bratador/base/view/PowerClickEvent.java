/*
 * Callbacks PowerDialog fires after its confirm or cancel button.
 */
package com.bratador.base.view;

public interface PowerClickEvent {
    void sure();
    void cancel();
}
