package com.bratador

import android.app.Application
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.*
import com.bratador.account.IAccountService
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.JpushUtil
import com.bratador.base.util.PushConfig
import com.bratador.base.util.NetWorkUtil
import com.bratador.base.util.UmengUtils
import com.bratador.base.util.helper.SPHelper
import com.bratador.base_base.sp.SaveKV
import com.bratador.bluetooth.IBleService
import com.bratador.bundle_chat.ChatService
import com.bratador.device_holder.IDeviceService
import com.bratador.hotfix.HotFixManager
import com.bratador.network.INetworkConfigBridge
import com.bratador.network.NetworkEnv
import com.bratador.network.NetworkManager
import com.bratador.share.IShareService
import com.lzy.okgo.OkGo
import com.norrifen.sdk.blesdk.external.BlePresenter
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.tencent.tinker.entry.DefaultApplicationLike

/**
 * The Tinker ApplicationLike that SampleApplication hands over to: starts the program's parts.
 */
class SungoApplication(
    application: Application, tinkerFlags: Int, tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long, applicationStartMillisTime: Long, tinkerResultIntent: Intent
) : DefaultApplicationLike(
    application, tinkerFlags, tinkerLoadVerifyFlag,
    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
) {

    override fun onCreate() {
        super.onCreate()
        val app = application
        XLog.init(LogLevel.ALL)
        MyApplication.setContext(app)
        SaveKV.init(app)
        NetWorkUtil.instance.init(app)
        // The "api.host" setting selects the test environment of Urls and NetworkManager and names its host.
        if (System.getProperty("api.host") != null) SPHelper.setParam(app, "netState", "three")
        Urls.initUrls(app)
        NetworkManager.init(object : INetworkConfigBridge {
            override fun injectNetEnv(): NetworkEnv =
                if (SPHelper.get(app, "netState", "no") in listOf("one", "two", "three")) NetworkEnv.UatEnv else NetworkEnv.ProdEnv

            override fun injectToken(): String = IAccountService.impl.getToken() ?: ""
        })
        HotFixManager.init(this)
        HotFixManager.checkAndInstallPatch()
        registerRoutes()
        ARouter.init(app)
        OkGo.getInstance().init(app)
        IShareService.getImpl().initWX(app)
        UmengUtils.initUmeng()
        PushConfig.initPush(app)
        MyApplication.mBlePresenter = BlePresenter(app)
        JpushUtil.init(app)
        IBleService.impl.init(app)
        IDeviceService.impl.init(app)
        ChatService.impl.init(app)
    }

    /** ARouter finds its tables by scanning dex files, which the host doesn't have: hand them over here. */
    private fun registerRoutes() {
        val groups = HashMap<String, Class<out IRouteGroup>>()
        listOf<IRouteRoot>(
            `ARouter$$Root$$arouterapi`(), `ARouter$$Root$$app`(), `ARouter$$Root$$bundlepromotion`(),
            `ARouter$$Root$$bundlefriends`(), `ARouter$$Root$$bundlehealthy`()
        ).forEach { it.loadInto(groups) }
        `ARouter$$Root$$bundleequity`().loadInto(groups)
        `ARouter$$Root$$device_hodler`().loadInto(groups)
        `ARouter$$Root$$bundlemine`().loadInto(groups)
        groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.getConstructor().newInstance()) }
    }
}
