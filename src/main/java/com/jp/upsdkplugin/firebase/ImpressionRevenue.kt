/*
 * Rule parsed from remote config that decides when accumulated ad revenue is reported.
 */
package com.jp.upsdkplugin.firebase

data class ImpressionRevenue(
    val miniValue: Double = 0.0,
    val duration: Long = 0, //安装后的分钟数
    val adNetworkName: String = "",
    val adType: String = "",  //展示广告的类型
    val count: Int = 0,
)
