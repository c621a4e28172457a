package com.bratador.base.config;

public class Config {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
