package com.bratador.mine.bean;

/**
 * The text that the version check shows about a newer version.
 */
public class VersionMessage {
}
