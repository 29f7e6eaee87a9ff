/*
 * Reads the ad_impression_revenue remote config string and turns it into an ImpressionRevenue. It
 * returns null when the string is empty or cannot be read. getImpressionRevenue fetches the string
 * through FBConfig, and parseToImpressionRevenue parses the JSON. A failure at either step is
 * caught and ends in null.
 */
package com.jp.upsdkplugin.firebase

import com.jp.commonsdk.base.utils.LogUtils
import org.json.JSONObject

private const val TAG = "ACConfig"

fun getImpressionRevenue(): ImpressionRevenue? {
    val adImpressionRevenue = try {
        FBConfig.getStringFromFRC(AD_IMPRESSION_REVENUE)
    } catch (exception: Exception) {
        exception.printStackTrace()
        ""
    }
    LogUtils.e(TAG, "buildACConfig adImpressionRevenue:$adImpressionRevenue")

    if (adImpressionRevenue.isEmpty()) {
        return null
    }

    return try {
        parseToImpressionRevenue(adImpressionRevenue)
    } catch (exception: Exception) {
        exception.printStackTrace()
        null
    }
}





private fun parseToImpressionRevenue(content: String): ImpressionRevenue? {
    if (content.isEmpty()) return null
    try {
        val obj = JSONObject(content)
        // Missing keys fall back to 0, 0.0 or an empty string. For example, {"duration_min":5}
        // still yields a rule with miniValue 0.0 and count 0.
        val miniValue = obj.optDouble("mini_value", 0.0)
        val duration = obj.optLong("duration_min")
        val adNetworkName = obj.optString("ad_network")
        val adType = obj.optString("ad_type")
        val count = obj.optInt("count")

        return ImpressionRevenue(miniValue, duration, adNetworkName, adType, count)
    } catch (exception: Exception) {
        LogUtils.e(TAG, "parseToImpressionRevenue error:${exception.message} content:$content")
    }
    return null
}
