package com.bratador.bluetooth

import com.google.gson.reflect.TypeToken

/**
 * SP的key：early_sleep_repeat。Value是转换后的json字符串
 */
internal class RepeatListTypeToken: TypeToken<List<Int>>()
