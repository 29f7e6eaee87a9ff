/*
 * Lowercase ad type names, as written in the remote revenue rule's ad_type.
 */
package com.jp.upsdkplugin.base

interface CloudAdType {
    companion object {
        val NATIVE = "native"
        val BANNER = "banner"
        val INTER = "inter"
        val REWARD = "reward"
    }
}
