/*
 * Two-valued state, TOUCH or LEAVE; InitiativeData defaults its state to LEAVE.
 */
package com.bratador.bluetooth.model

enum class InitiativeState {
    TOUCH,
    LEAVE
}
