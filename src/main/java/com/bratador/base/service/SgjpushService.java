/*
 * Extends JCommonService unchanged, so the inherited service behavior runs as is.
 */
package com.bratador.base.service;

import cn.jpush.android.service.JCommonService;

public class SgjpushService extends JCommonService {

}
