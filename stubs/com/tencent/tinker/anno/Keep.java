// Stands in for Tinker's annotation artifact (tinker-android-anno, not served): marks a class to keep from shrinking.
package com.tencent.tinker.anno;

public @interface Keep {
}
