package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Stand-in part of TopOn/AnyThink (see com.anythink.core.api.ATSDK): the views bound to an ad. */
public class ATNativePrepareInfo {
    private View titleView;
    private View descView;
    private View iconView;
    private View ctaView;
    private View mainImageView;
    private View adLogoView;
    private View adFromView;
    private View closeView;
    private FrameLayout.LayoutParams choiceViewLayoutParams;
    private List<View> clickViewList;

    public View getTitleView() { return titleView; }

    public void setTitleView(View v) { titleView = v; }

    public View getDescView() { return descView; }

    public void setDescView(View v) { descView = v; }

    public View getIconView() { return iconView; }

    public void setIconView(View v) { iconView = v; }

    public View getCtaView() { return ctaView; }

    public void setCtaView(View v) { ctaView = v; }

    public View getMainImageView() { return mainImageView; }

    public void setMainImageView(View v) { mainImageView = v; }

    public View getAdLogoView() { return adLogoView; }

    public void setAdLogoView(View v) { adLogoView = v; }

    public View getAdFromView() { return adFromView; }

    public void setAdFromView(View v) { adFromView = v; }

    public View getCloseView() { return closeView; }

    public void setCloseView(View v) { closeView = v; }

    public FrameLayout.LayoutParams getChoiceViewLayoutParams() { return choiceViewLayoutParams; }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams p) { choiceViewLayoutParams = p; }

    public List<View> getClickViewList() { return clickViewList; }

    public void setClickViewList(List<View> list) { clickViewList = list; }
}
