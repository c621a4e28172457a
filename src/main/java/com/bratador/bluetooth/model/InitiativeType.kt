/*
 * Lists the five kinds an InitiativeData can be tagged with through its type field.
 */
package com.bratador.bluetooth.model

enum class InitiativeType {
    HEART_RATE,
    BLOOD_PRESSURE,
    PPG,
    ECG,
    STATE
}
