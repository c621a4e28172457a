package com.bratador.bluetooth

import com.lanrovio.ycbtsdk.Response.BleRealDataResponse

typealias DataUnpackCallBack = BleRealDataResponse
