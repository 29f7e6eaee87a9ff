/*
 * Reports ad clicks and paid impressions to Firebase Analytics, and keeps a running revenue total
 * that can trigger an ad_impression_revenue event. onAdShowPaidAc hands each paid impression to
 * handleImpressionRevenue. That method filters by the remote rule's network and type, and adds
 * revenue only within duration minutes of the time from UpSdkUtils.getInstallTime. It logs the
 * event once the total reaches miniValue. The total, the upload count and a max-reached flag are
 * kept under KVUtils keys, so they carry over between calls.
 */
package com.jp.upsdkplugin.firebase

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.jp.commonsdk.base.utils.KVUtils
import com.jp.commonsdk.base.utils.LogUtils
import com.jp.upsdkplugin.UpSdkUtils
import com.jp.upsdkplugin.base.CloudAdType
import com.jp.upsdkplugin.base.ToponAdType
import java.util.Locale
import java.util.concurrent.TimeUnit

private const val TAG = "ACConfig"
/**
 * Upper bound for the price, the stored total and the new total. Reaching it in any of them drops
 * the impression.
 */
private const val ERROR_STANDARD_REVENUE = 1_000_000


/**
 * Sends the same fields as onAdClick under AD_SHOW_PAID. The ecpm is sent both as a raw value and
 * as the text from UpSdkUtils.getString.
 */
fun onAdShowPaid(context: Context, info: ATAdInfo) {

    logEvent(
        context,
        AD_SHOW_PAID,

        Event("AdSourceId", info.adsourceId),
        Event("From", info.networkPlacementId),
        Event("network", UpSdkUtils.parseToNetworkName(info.networkFirmId)),
        Event("type", info.topOnAdFormat),
        Event("price_int", info.ecpm),
        Event("price_string", UpSdkUtils.getString(info.ecpm)),
        Event("currency", info.currency),
    )

}

fun onAdClick(context: Context, info: ATAdInfo) {
    logEvent(
        context,
        AD_CLICK,
        Event("AdSourceId", info.adsourceId),
        Event("From", info.networkPlacementId),
        Event("network", UpSdkUtils.parseToNetworkName(info.networkFirmId)),
        Event("type", info.topOnAdFormat),
        Event("price_int", info.ecpm),
        Event("price_string", UpSdkUtils.getString(info.ecpm)),
        Event("currency", info.currency),
    )
}



fun onAdShowPaidAc(
    context: Context, price: Double, currency: String,
    type: String, networkName: String
) {
    LogUtils.e(TAG, "onAdShowPaidAc type:$type, networkName:$networkName")
    LogUtils.e(TAG, "handleImpressionRevenue")
    handleImpressionRevenue(context, price, currency, type, networkName)
}

private fun handleImpressionRevenue(
    context: Context, price: Double, currency: String,
    adType: String, adNetworkName: String
) {
    val impressionRevenue = getImpressionRevenue()
    // A missing rule or a duration of zero or less turns tracking off. The default rule gives
    // 129600 minutes.
    if (impressionRevenue == null || impressionRevenue.duration <= 0) {
        LogUtils.e(TAG, "参数不合法 impressionRevenue:$impressionRevenue")
        return
    }

    //检测是不是符合网路配置
    if (impressionRevenue.adNetworkName.isNotEmpty()) {
        // Case-insensitive substring test. A rule network of "admob,pangle" accepts "Pangle", and
        // an empty current network name matches any rule.
        if (!impressionRevenue.adNetworkName.lowercase(Locale.ENGLISH)
                .contains(adNetworkName.lowercase(Locale.ENGLISH))
        ) {
            LogUtils.e(TAG, "need network ${impressionRevenue.adNetworkName} but current network is $adNetworkName")
            return
        }
    }

    //检测 type
    if (impressionRevenue.adType.isNotEmpty()) {
        // Only the four CloudAdType names have a counterpart. Any other configured type rejects
        // every ad.
        if (!isSupportType(impressionRevenue.adType, adType)) {
            LogUtils.e(TAG, "need type:${impressionRevenue.adType} but current type is $adType")
            return
        }
    }

    //检测是不是已经上报满值
    val maxReachB = KVUtils.get().getBoolean(RIVER_AD_IMPRESSION_REVENUE_MAX_REACH_B)
    // Once this flag is set, no further revenue is added or logged.
    if (maxReachB) {
        LogUtils.e(TAG, "ad show has reach max count")
        return
    }


    val passTime = System.currentTimeMillis() - UpSdkUtils.getInstallTime(context)
    // Example: with a duration of 60 minutes and 20 minutes since install, 40 minutes (2,400,000
    // ms) remain, so the price counts. After 60 minutes nothing is added.
    val residueTime = TimeUnit.MINUTES.toMillis(impressionRevenue.duration) - passTime

    if (residueTime > 0) {
        LogUtils.e(TAG, "passTime:$passTime residueTime:$residueTime")
    } else {
        LogUtils.e(TAG, "passTime:$passTime residueTime:$residueTime has Out of date")
    }

    if (residueTime > 0) {
        LogUtils.e(TAG, "price:$price miniValue:${impressionRevenue.miniValue}")

        val lastRevenue = KVUtils.get().getDouble(RIVER_AD_IMPRESSION_REVENUE_D)
        val nowRevenue = lastRevenue + price

        //防止数据异常
        if (lastRevenue >= ERROR_STANDARD_REVENUE || nowRevenue >= ERROR_STANDARD_REVENUE ||
            price >= ERROR_STANDARD_REVENUE
        ) {
            LogUtils.e(TAG, "lastRevenue:$lastRevenue nowRevenue:$nowRevenue price:$price")
            LogUtils.e(TAG, "抱歉出现异常，超过最大值:$ERROR_STANDARD_REVENUE 放弃这次数据")
            return
        }

        //保存这次的数据
        KVUtils.get().put(RIVER_AD_IMPRESSION_REVENUE_D, nowRevenue)

        LogUtils.e(
            TAG, "lastRevenue:$lastRevenue nowRevenue:$nowRevenue " +
                    "price:$price miniValue:${impressionRevenue.miniValue}"
        )

        // Example: with miniValue 0.01, a stored 0.004 plus a price of 0.007 gives 0.011. That
        // total is logged and then reset to 0.0.
        if (nowRevenue >= impressionRevenue.miniValue) {
            LogUtils.e(TAG, "upload")
            logEvent(
                context, AD_IMPRESSION_REVENUE,
                Event("value", nowRevenue),
                Event("currency", currency),
                Event("duration", impressionRevenue.duration),
                Event("network", impressionRevenue.adNetworkName),
                Event("adType", impressionRevenue.adType),
                Event("count", impressionRevenue.count),
            )

            KVUtils.get().put(RIVER_AD_IMPRESSION_REVENUE_D, 0.0)

            val lastUploadCount =
                KVUtils.get().getInt(RIVER_AD_IMPRESSION_REVENUE_UPLOAD_COUNT_I)
            val nowUploadCount = lastUploadCount + 1

            KVUtils.get().put(RIVER_AD_IMPRESSION_REVENUE_UPLOAD_COUNT_I, nowUploadCount)

            LogUtils.e(
                TAG, "lastUploadCount:$lastUploadCount nowCount:$nowUploadCount " +
                        "needCount:${impressionRevenue.count}"
            )

            // A count of 0 or less never sets the flag, so uploads are unlimited. A count of 3
            // sets the flag on the third upload.
            if (impressionRevenue.count in 1..nowUploadCount) {
                LogUtils.e(TAG, "upload has reach max count")
                KVUtils.get().put(RIVER_AD_IMPRESSION_REVENUE_MAX_REACH_B, true)
            }
        }
    }
}


/**
 * Returns true only for one of the four exact, case-sensitive pairs, such as "inter" with
 * "Interstitial". Any other input returns false.
 */
fun isSupportType(watchTypeString: String, currentAdType: String): Boolean {
    if (watchTypeString == CloudAdType.INTER) {
        if (currentAdType == ToponAdType.INTER) return true

    } else if (watchTypeString == CloudAdType.NATIVE) {
        if (currentAdType == ToponAdType.NATIVE) return true

    } else if (watchTypeString == CloudAdType.REWARD) {
        if (currentAdType == ToponAdType.REWARD) return true

    } else if (watchTypeString == CloudAdType.BANNER) {
        if (currentAdType == ToponAdType.BANNER) return true
    }
    return false
}
