package com.bratador.base.activity.blue.mod;

/**
 * 同步历史数据
 */
public class SyncHistoryData {
}
