package com.anythink.core.api;

/** Stand-in part of TopOn/AnyThink (see ATSDK): the facts of one shown ad. */
public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getAdsourceId() {
        return "placeholder_" + placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    /** TopOn Adx. */
    public int getNetworkFirmId() {
        return 66;
    }

    /**
     * A fixed value here; TopOn gives the served ad's eCPM.
     */
    public double getEcpm() {
        return Placeholder.ECPM;
    }

    public int getEcpmLevel() {
        return 1;
    }

    public String getCurrency() {
        return Placeholder.CURRENCY;
    }

    public Double getPublisherRevenue() {
        return Placeholder.ECPM / 1000;
    }
}
