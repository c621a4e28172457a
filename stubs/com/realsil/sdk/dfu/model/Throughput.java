// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// the transfer speed handed with each process state.
package com.realsil.sdk.dfu.model;

public class Throughput {
}
