/*
 * Fills an inflated native ad layout from a CustomNativeAd, sizing its parts from the container
 * width given to the constructor. createView inflates the item layout, and renderAdView then binds
 * the ad-choice logo, media or main image, icon and texts into that view. For express ads only the
 * media view is placed and the bottom bar is hidden. Otherwise the icon and button get sizes
 * derived from the width, and one text size is shrunk until the button text fits, then reused for
 * title, description and logo. renderAdView stores the express flag that isNativeExpress reports
 * afterwards.
 */
package com.jp.upsdkplugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jp.commonsdk.base.utils.DIPUtils;
import com.jp.commonsdk.base.utils.ImageLoaderUtils;

public class UpArpuRender {

    private static final String TAG = "UpArpuRender";
    /**
     * Used instead of the rendered view's context to build image views, run the image loader and
     * convert dp to px.
     */
    private Context mContext;
    /**
     * All icon, button and text sizing in renderAdView derives from this width; the height is only
     * logged.
     */
    private int mRootWidth;  // 容器的宽度
    private int mRootHeight; // 容器的高度
    private static final float CTA_WIDTH_RATE = 6f; // 按钮所占比例 6分之1
    private static final float ICON_RATE = 8f; // 应用icon所占比例 8分之1
    /**
     * Set at the start of each renderAdView call and false until the first one.
     */
    private boolean isNativeExpress;

    public UpArpuRender(Context context, int width, int height) {
        this.mContext = context;
        this.mRootWidth = width;
        this.mRootHeight = height;
    }

    /**
     * Inflated with no parent, so the item root's XML layout params are not applied here; returns
     * null if inflation throws, which callers must handle.
     */
    public View createView(Context context) {
        try {
            return LayoutInflater.from(context).inflate(R.layout.uparpu_native_ad_item, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a view from createView, since it looks up that layout's ids and casts the icon
     * frame's params to RelativeLayout and the button's to LinearLayout. Any throwable is caught
     * and printed, which can leave the view partly filled.
     */
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        try {
            isNativeExpress = customNativeAd.isNativeExpress();

            TextView logoText = view.findViewById(R.id.tv_native_ad_from);
            ATNativeImageView logoImage = view.findViewById(R.id.iv_native_ad_logo);
            TextView adTitle = view.findViewById(R.id.tv_native_ad_title);
            TextView adDesc = view.findViewById(R.id.tv_native_ad_desc);
            TextView adOptBtn = view.findViewById(R.id.tv_native_ad_install_btn);
            FrameLayout adIconLayout = view.findViewById(R.id.fl_native_ad_icon);
            FrameLayout adContentLayout = view.findViewById(R.id.fl_native_ad_content);
            LinearLayout rlNativeAdOptContainer = view.findViewById(R.id.ll_bottom);
            // Logo
            logoText.setVisibility(View.VISIBLE);

            // The ad-choice URL takes precedence over the bitmap logo; with neither, the logo
            // image keeps whatever visibility the layout gave it.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logoImage.setImage(customNativeAd.getAdChoiceIconUrl());
                logoImage.setVisibility(View.VISIBLE);

            } else {
                if (customNativeAd.getAdLogo() != null) {
                    logoImage.setImageBitmap(customNativeAd.getAdLogo());
                    logoImage.setVisibility(View.VISIBLE);

                }

            }
            // 添加主图
            View mediaView = customNativeAd.getAdMediaView(adContentLayout, mRootWidth);
            // Clears content from an earlier render so a reused view does not stack media views.
            adContentLayout.removeAllViews();
            Log.e(TAG, " mediaView:" + mediaView + " mRootWidth:" + mRootWidth);
            if (isNativeExpress) {
                rlNativeAdOptContainer.setVisibility(View.GONE);
                // Express ads get a fixed 15px source label, because the return below skips the
                // width-based text sizing.
                logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
                // A view can have only one parent and addView throws if it already has one, so the
                // media view is detached first.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                    Log.e(TAG, " mediaView 有父类 remove自己");

                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                adContentLayout.addView(mediaView, layoutParams);
                mediaView.setBackgroundColor(Color.parseColor("#ffffffff"));
                adContentLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                Log.e(TAG, "添加mediaview");
                // 模板渲染只展示mediaView
                return;
            } else {
                if (mediaView != null) {
                    if (mediaView.getParent() != null) {
                        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                        Log.e(TAG, " mediaView 有父类 remove自己 不是模板");

                    }

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    adContentLayout.addView(mediaView, layoutParams);
                    mediaView.setBackgroundColor(Color.parseColor("#ffffffff"));
                    adContentLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                    Log.e(TAG, "添加mediaview 不是模板");
                } else {
                    // Without a media view, the main image URL is loaded into a new ImageView that
                    // fills the content frame.
                    ImageView mainImage = new ImageView(mContext);
                    ImageLoaderUtils.getInstance(mContext).displayImage(mainImage, customNativeAd.getMainImageUrl());
                    mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    mainImage.setBackgroundColor(Color.parseColor("#ffffffff"));

                    adContentLayout.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    Log.e(TAG, "添加大图:" + customNativeAd.getMainImageUrl());
                }
            }
            // 添加Icon
            View adIconView = customNativeAd.getAdIconView();
            // The SDK icon view comes first. Next is the icon URL, drawn with 6dp rounded corners.
            // With neither, the icon frame stays empty. An icon from an earlier render is removed.
            adIconLayout.removeAllViews();
            if (adIconView != null) {
                if (adIconView.getParent() != null) {
                    ((ViewGroup) adIconView.getParent()).removeView(adIconView);
                }
                adIconLayout.addView(adIconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Log.e(TAG, " adIconView不为空");
            } else {
                Log.e(TAG, " adIconView为空 iconimageurl:" + customNativeAd.getIconImageUrl());
                if (!TextUtils.isEmpty(customNativeAd.getIconImageUrl())) {
                    ImageView icon = new ImageView(mContext);
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoaderUtils.getInstance(mContext).displayCornetImage(icon, customNativeAd.getIconImageUrl(), DIPUtils.dip2px(mContext, 6));
                    adIconLayout.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Log.e(TAG, " adIconView为空 获取iconurl填充imageview:" + customNativeAd.getIconImageUrl());
                }
            }
            // 添加标题，按钮，广告描述
            String title = customNativeAd.getTitle();
            String description = customNativeAd.getDescriptionText();
            String actionText = customNativeAd.getCallToActionText();
            Log.e(TAG, "title:" + title + " descriptionText:" + description + "  callToActionText:" + actionText + " adFrom:" + customNativeAd.getAdFrom());
            // Empty values leave the layout's existing text in place, so a reused view keeps text
            // from the previous ad.
            if (!TextUtils.isEmpty(title)) {
                adTitle.setText(title);
            }
            if (!TextUtils.isEmpty(description)) {
                adDesc.setText(description);
            }
            if (!TextUtils.isEmpty(actionText)) {
                adOptBtn.setText(actionText);
            }
            // 根据容器的宽度动态调整icon的大小为宽度的 8分之一
            int iconWidth = (int) (mRootWidth / ICON_RATE);
            // This cast needs the icon frame's parent to be a RelativeLayout, and the button's
            // params below need a LinearLayout parent.
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) adIconLayout.getLayoutParams();
            iconLayoutParams.width = iconWidth;
            iconLayoutParams.height = iconWidth;
            adIconLayout.setLayoutParams(iconLayoutParams);
            // 按钮的宽度为容器宽度的 6分之一
            int ctaWidth = (int) (mRootWidth / CTA_WIDTH_RATE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adOptBtn.getLayoutParams();
            params.width = ctaWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adOptBtn.setLayoutParams(params);
            // cta和标题的最大字号，不断缩小，直到文字适合在按钮宽度以内
            int ctaSize = DIPUtils.dip2px(mContext, 15);
            // With a container narrower than 6px the button width is 0, the loop is skipped and
            // the 15dp size is kept.
            if (ctaWidth > 0) {

                adOptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaSize);
                TextPaint textPaint = adOptBtn.getPaint();

                String ctaText = adOptBtn.getText().toString();
                int availableWidth = ctaWidth;
                // The 8dp inset is only taken when the button is wider than 8dp, so the fit width
                // never drops to zero or below.
                if (availableWidth - DIPUtils.dip2px(mContext, 8) > 0) {
                    availableWidth = availableWidth - DIPUtils.dip2px(mContext, 8);
                }
                while ((textPaint.measureText(ctaText)) > availableWidth) {
                    ctaSize = ctaSize - DIPUtils.dip2px(mContext, 2);
                    if (ctaSize > DIPUtils.dip2px(mContext, 4)) {
                        textPaint.setTextSize(ctaSize);
                        adOptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaSize);
                        Log.e(TAG, "textPaint.measureText(text):" + textPaint.measureText(ctaText) + "  avalilableWidth:" + availableWidth);
                    } else {
                        // Back to the last size that was applied.
                        ctaSize = ctaSize + DIPUtils.dip2px(mContext, 2);
                        break;
                    }
                }
            }
            // 标题，介绍字号等于cta字号
            int titleSize = ctaSize;
            int descSize = ctaSize;
            adTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            adDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
            // logo字号等于 2分之1 cta
            int logoSize = ctaSize / 2;
            logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoSize);
            Log.e(TAG, "mRootWidth:" + mRootWidth + "  mRootHeight:" + mRootHeight + "  iconWidth:" + iconWidth + "  ctaWidth:" + ctaWidth + "  ctaSize:" + ctaSize + "  titleSize:" + titleSize + "  adFromSize:" + logoSize + "  5dp px:" + DIPUtils.dip2px(mContext, 5));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the flag from the most recent renderAdView call.
     */
    public boolean isNativeExpress() {
        return isNativeExpress;
    }


}
