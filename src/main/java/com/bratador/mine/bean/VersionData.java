package com.bratador.mine.bean;

/**
 * The app version check's answer (/user/checkingVersion), with the newer version it names.
 */
public class VersionData {
    public static class Version {
    }
}
