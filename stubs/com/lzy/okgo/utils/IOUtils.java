// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: stream helper.
package com.lzy.okgo.utils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toByteArray(InputStream input) throws IOException {
        return input.readAllBytes();
    }
}
