/*
 * Provides helpers for an AnyThink-based ad plugin: the app's first install time, JSON strings
 * describing an ATAdInfo, price formatting, network names for firm ids, and binding of a
 * self-rendered native ad layout. getString formats the price_string field that both JSON builders
 * write, and dip2px converts the dp sizes used when binding views. bindSelfRenderView fills the
 * layout's R.id views from an ATNativeMaterial and records the views it shows, plus the click
 * list, in the ATNativePrepareInfo it is given. The object holds no state, so calls can come in
 * any order.
 */
package com.jp.upsdkplugin

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo

import org.json.JSONArray
import org.json.JSONObject

object UpSdkUtils {
    /**
     * Returns the package's firstInstallTime in epoch milliseconds, or 0 when the package lookup
     * throws, so callers cannot tell a failed lookup from a real zero.
     */
    fun getInstallTime(context: Context): Long{
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            return pi.firstInstallTime
        }catch (e:Exception){
            e.printStackTrace()
        }
        return 0
    }
    /**
     * Always writes AdSourceId, From, price_int, price_string and currency, and adds Come and
     * AdType only when they are non-null. A null info or any Throwable gives an empty string
     * rather than "{}".
     */
    fun getOfferJson(info: ATAdInfo?, come:String? = null, adType:String?=null): String{
        try {
            if(info!=null){
                val json = JSONObject()
                json.put("AdSourceId", info.adsourceId)
                json.put("From", info.networkPlacementId)
                json.put("price_int",info.ecpm)
                json.put("price_string",getString(info.ecpm))
                json.put("currency",info.currency)
                if(come!=null){
                    json.put("Come", come)
                }
                if(adType!=null) {
                    json.put("AdType", adType)
                }
                return json.toString()
            }
            return ""
        }catch (e:Throwable){
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Writes the same fields and null rules as getOfferJson, wrapped in a one-element array such
     * as [{"AdSourceId":...}]; a null info or a failure still gives an empty string, not "[]".
     */
    fun getOfferJsonArray(info: ATAdInfo?, come:String? = null, adType:String?=null): String{
        try {
            if(info!=null){
                val jsonArr = JSONArray()
                val json = JSONObject()
                json.put("AdSourceId", info.adsourceId)
                json.put("From", info.networkPlacementId)
                json.put("price_int",info.ecpm)
                json.put("price_string",getString(info.ecpm))
                json.put("currency",info.currency)
                if(come!=null){
                    json.put("Come", come)
                }
                if(adType!=null) {
                    json.put("AdType", adType)
                }
                jsonArr.put(json)
                return jsonArr.toString()
            }
            return ""
        }catch (e:Throwable){
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Drops a redundant fractional part from the Double's text, so 12.50 becomes "12.5" and 3.0
     * goes "3.0" to "3." to "3". The indexOf check leaves text without a point after its first
     * character as it is.
     */
    fun getString(d:Double): String{
        val str = d.toString()
        if(str.indexOf(".")>0){
            // strip trailing zeros, then a trailing decimal point
            return str.replace(Regex("0+?$"), "").replace(Regex("[.]$"), "")
        }
        return str
    }

    /**
     * A null id gives "unknown", and an id missing from the table comes back as its decimal text,
     * so 8 gives "8".
     */
    fun parseToNetworkName(firmId:Int?): String {
        if(firmId!=null){
            return when(firmId){
                1->"Facebook"
                2->"Admob"
                5->"Applovin"
                6->"Mintegral"
                9->"Chartboost"
                11->"Ironsource"
                12->"Unity"
                13->"Vungle"
                14->"AdColony"
                24->"Maio"
                37->"Fyber"
                50->"Pangle"
                66->"TopOn Adx"
                else -> firmId.toString()
            }
        }
        return "unknown"
    }

    /**
     * Each text, icon or media part is shown only when the material supplies it. A shown part is
     * stored on nativePrepareInfo and added to the click list, and an empty part is hidden. The
     * layout must contain every R.id looked up below, because findViewById results are used
     * without null checks.
     */
    fun bindSelfRenderView(context: Context, adMaterial: ATNativeMaterial, selfRenderView: View, nativePrepareInfo: ATNativePrepareInfo){

        val padding = dip2px(context, 5.0f)

        // The same 5dp on each side accounts for the 10dp that screenWidth subtracts below.
        selfRenderView.setPadding(padding, padding, padding, padding)

        val titleView = selfRenderView.findViewById<TextView>(R.id.native_ad_title)
        val descView = selfRenderView.findViewById<TextView>(R.id.native_ad_desc)
        val ctaView = selfRenderView.findViewById<TextView>(R.id.native_ad_install_btn)
        val fromView = selfRenderView.findViewById<TextView>(R.id.native_ad_from)
        val iconView = selfRenderView.findViewById<FrameLayout>(R.id.native_ad_icon)
        val mediaView = selfRenderView.findViewById<FrameLayout>(R.id.native_ad_content)
        val adChoiceImageView = selfRenderView.findViewById<ATNativeImageView>(R.id.native_ad_logo)
        val closeView = selfRenderView.findViewById<View>(R.id.native_ad_close)

        // Collects the title, description, icon, CTA and media views that are shown, and is handed
        // to nativePrepareInfo.clickViewList at the end.
        val clickViewList = ArrayList<View>()

        val title = adMaterial.title
        if(!TextUtils.isEmpty(title)) {
            titleView.text = title
            nativePrepareInfo.titleView = titleView
            clickViewList.add(titleView)
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }

        val desc = adMaterial.descriptionText
        if(!TextUtils.isEmpty(desc)) {
            descView.text = desc
            nativePrepareInfo.descView = descView
            clickViewList.add(descView)
            descView.visibility = View.VISIBLE
        } else {
            descView.visibility = View.GONE
        }

        val adIconView = adMaterial.adIconView
        val iconImageUrl = adMaterial.iconImageUrl
        // Clears the container first so that binding again does not stack a second icon.
        iconView.removeAllViews()
        val iconImageView = ATNativeImageView(context)
        // An icon view from the SDK takes priority over loading iconImageUrl into an
        // ATNativeImageView.
        if (adIconView != null) {
            iconView.addView(adIconView)
            nativePrepareInfo.iconView = adIconView
            clickViewList.add(adIconView)
            iconView.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(iconImageUrl)) {

            iconView.addView(iconImageView)

            iconImageView.setImage(iconImageUrl)

            nativePrepareInfo.iconView = iconImageView
            clickViewList.add(iconImageView)
            iconView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the other
            // parts.
            iconView.visibility = View.INVISIBLE
        }

        val ctaText = adMaterial.callToActionText
        if(!TextUtils.isEmpty(ctaText)) {
            ctaView.text = ctaText

            nativePrepareInfo.ctaView = ctaView

            clickViewList.add(ctaView)
            ctaView.visibility = View.VISIBLE
        } else {
            ctaView.visibility = View.GONE
        }

        // The media container is passed in an array, and a null result makes the code fall back to
        // mainImageUrl below.
        val adMediaView = adMaterial.getAdMediaView(arrayOf<Any>(mediaView))

        val mainImageHeight = adMaterial.mainImageHeight
        val mainImageWidth = adMaterial.mainImageWidth

        val screenWidth = context.resources.displayMetrics.widthPixels - dip2px(context, 10.0f)
        val mainImageLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only landscape images with known sizes are scaled to the available width at their own
        // aspect ratio.
        if (mainImageWidth > 0 && mainImageHeight > 0 && mainImageWidth > mainImageHeight) {
            // Multiplies before dividing so integer division keeps precision. A 1200x627 image
            // with screenWidth 1070 gives 627 * 1070 / 1200 = 559.
            val adapterHeight: Int = mainImageHeight * screenWidth / mainImageWidth
            mainImageLayoutParams.width = screenWidth
            mainImageLayoutParams.height = adapterHeight
        } else {
            mainImageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Portrait, square or unknown sizes fall back to a 1024:600 box, so screenWidth 1070
            // gives 1070 * 600 / 1024 = 626.
            mainImageLayoutParams.height = screenWidth * 600 / 1024
        }

        // Empties the container so that any earlier media view or image is not kept beside the new
        // one.
        mediaView.removeAllViews()
        if (adMediaView != null) {
            // A View can have only one parent, so addView would throw an IllegalStateException if
            // the media view were still attached to an earlier container.
            if (adMediaView.parent != null) {
                (adMediaView.parent as ViewGroup).removeView(adMediaView)
            }

            mainImageLayoutParams.gravity = Gravity.CENTER
            adMediaView.layoutParams = mainImageLayoutParams
            mediaView.addView(adMediaView, mainImageLayoutParams)

            // The media view joins the click list but is not set as mainImageView, unlike the
            // plain-image branch below.
            clickViewList.add(adMediaView)
            mediaView.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(adMaterial.mainImageUrl)) {
            val adMainImage = ATNativeImageView(context)
            adMainImage.setImage(adMaterial.mainImageUrl)
            adMainImage.layoutParams = mainImageLayoutParams
            mediaView.addView(adMainImage, mainImageLayoutParams)

            nativePrepareInfo.mainImageView = adMainImage

            clickViewList.add(adMainImage)
            mediaView.visibility = View.VISIBLE
        } else {
            mediaView.removeAllViews()
            mediaView.visibility = View.GONE
        }

        val adChoiceIconUrl = adMaterial.adChoiceIconUrl
        val adLogoBitmap = adMaterial.adLogo

        // An AdChoices URL wins over the logo bitmap, and only the URL case is registered as
        // adLogoView.
        if (!TextUtils.isEmpty(adChoiceIconUrl)) {
            adChoiceImageView.setImage(adChoiceIconUrl)
            nativePrepareInfo.adLogoView = adChoiceImageView
            adChoiceImageView.visibility = View.VISIBLE
        } else if(adLogoBitmap != null) {
            adChoiceImageView.setImageBitmap(adLogoBitmap)
            adChoiceImageView.visibility = View.VISIBLE
        } else {
            adChoiceImageView.setImageBitmap(null)
            adChoiceImageView.visibility = View.GONE
        }

        val adFrom = adMaterial.adFrom
        if(!TextUtils.isEmpty(adFrom)) {
            fromView.text = adFrom
            fromView.visibility = View.VISIBLE
        } else {
            fromView.visibility = View.GONE
        }
        // fromView is registered even when it was hidden because adFrom is empty.
        nativePrepareInfo.adFromView = fromView

        // Sizes the AdChoices area to 40dp by 10dp, anchored to the bottom right.
        val choiceViewParams = FrameLayout.LayoutParams(
            dip2px(context, 40.0f), dip2px(context, 10.0f)
        )
        choiceViewParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        nativePrepareInfo.choiceViewLayoutParams = choiceViewParams

        nativePrepareInfo.closeView = closeView

        // 可点击的view列表
        nativePrepareInfo.clickViewList = clickViewList
        // Only the extended prepare info takes a creative click list, which holds the CTA button
        // even when it is GONE.
        if (nativePrepareInfo is ATNativePrepareExInfo) {
            val creativeClickViewList = ArrayList<View>()
            creativeClickViewList.add(ctaView) // cta按钮：处理点击区域 creative
            nativePrepareInfo.creativeClickViewList = creativeClickViewList
        }

    }


    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, so 5dp at density 2.75
     * gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }
}
