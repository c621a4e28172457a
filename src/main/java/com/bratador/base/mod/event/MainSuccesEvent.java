package com.bratador.base.mod.event;

/**  进入mainactivit成功后进行的数据处理
 *
 */
public class MainSuccesEvent {
}
