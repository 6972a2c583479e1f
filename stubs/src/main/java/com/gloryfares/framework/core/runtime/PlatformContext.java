// Stand-in for the company framework (not available here): the caller's platform (language, brand, meta, market) carried with a request.
package com.gloryfares.framework.core.runtime;

public class PlatformContext {
    private String lang;
    private String brand;
    private String meta;
    private String market;

    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getMeta() { return meta; }
    public void setMeta(String meta) { this.meta = meta; }
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
}
