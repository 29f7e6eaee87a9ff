/*
 * Ad format names that isSupportType pairs with the CloudAdType names.
 */
package com.jp.upsdkplugin.base

interface ToponAdType {

    companion object {
        val NATIVE = "Native"
        val BANNER = "Banner"
        val INTER = "Interstitial"
        val REWARD = "RewardedVideo"
    }
}
