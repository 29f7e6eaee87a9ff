/*
 * Inflates the exit_uparpu_render layout and fills its fl_native_ad_content container with a
 * native ad's content. When the ad supplies a media view, that view is used; otherwise an
 * ImageView is loaded from the ad's main image URL. The result of createView is what renderAdView
 * expects to receive.
 */
package com.jp.upsdkplugin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jp.commonsdk.base.utils.ImageLoaderUtils;

public class ExitUpArpuRender {
    private static final String TAG = "ExitUpArpuRender";
    /**
     * Used to build the fallback ImageView and its image loader, instead of the context of the
     * passed view.
     */
    private Context mContext;

    public ExitUpArpuRender(Context context) {
       this.mContext=context;
    }


   public View createView(Context context){
       try {
           // Inflated without a parent, so the layout's root params are not applied; on any
           // failure it returns null.
           return LayoutInflater.from(context).inflate(R.layout.exit_uparpu_render,null);
       } catch (Throwable e) {
           e.printStackTrace();
           return null;
       }
   }

   public void renderAdView(View view, CustomNativeAd customNativeAd){
       try {
           FrameLayout flNativeAdContent= view.findViewById(R.id.fl_native_ad_content);
           View mediaView = customNativeAd.getAdMediaView(flNativeAdContent);

           // Cleared before adding, so rendering again into the same view leaves only one child.
           flNativeAdContent.removeAllViews();
           if (mediaView!=null){
               Log.e(TAG, "renderAdView 添加mediaView");
               // A view can have only one parent, so a media view still attached elsewhere is
               // detached before it is added here.
               if (mediaView.getParent() != null) {
                   ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                   Log.e(TAG, " mediaView 有父类 remove自己");
               }

               flNativeAdContent.addView(mediaView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
           }else {

               Log.e(TAG, "renderAdView 添加大图");

               //设置大图
               ImageView imageView =new ImageView(mContext);
               ImageLoaderUtils.getInstance(mContext).displayImage(imageView, customNativeAd.getMainImageUrl());
               imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
               flNativeAdContent.addView(imageView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
           }
       } catch (Throwable e) {
           e.printStackTrace();
       }
   }


}
