package com.talnenix.unitybridge;

/**
 * The offer JSON of an ad callback, as Gson reads it; Come and AdType are set by UnityAdManager.
 */
public class OfferBean {
    public String Come;
    public String AdType;
    public String AdSourceId;
    public String From;
    public Double price_int;
    public String price_string;
    public String currency;
}
