/*
 * Plain data holder pairing a country name with the URL of its flag image; both fields start as
 * null until set.
 */
package com.tv.smartiptv.smartiptv.model;

public class Country {
    private String channelcountry;
    private String countryflagurl;

    public String getChannelcountry() {
        return channelcountry;
    }

    public void setChannelcountry(String channelcountry) {
        this.channelcountry = channelcountry;
    }

    public String getCountryflagurl() {
        return countryflagurl;
    }

    public void setCountryflagurl(String countryflagurl) {
        this.countryflagurl = countryflagurl;
    }

}
