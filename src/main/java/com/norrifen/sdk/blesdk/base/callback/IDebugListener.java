package com.norrifen.sdk.blesdk.base.callback;

/**
 * The interface Debug listener for develope
 * <p>
 * Monitor some api to trace it.
 */
public interface IDebugListener extends BleDataDemander{

    /**
     * On write characteristic.
     *
     * @param address the address
     * @param data    the data
     */
    void onWriteCharacteristic(String address, byte[] data);

    /**
     * On write descriptor.
     *
     * @param address the address
     * @param type    the type
     * @param data    the data
     */
    void onWriteDescriptor(String address, String type, byte[] data);

    /**
     * On read descriptor.
     *
     * @param address the address
     * @param type    the type
     */
    void onReadDescriptor(String address, String type);

    /**
     * On read characteristic.
     *
     * @param address the address
     */
    void onReadCharacteristic(String address);
}
