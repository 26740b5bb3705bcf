/*
 * Holds a parsed channel list answer: an int status and a list of ChannelsBean entries, each a
 * name, a stream URL and a logo URL. The outer fields have only getters, so only a JSON converter
 * such as the Gson one in HttpMethods fills them. The entries also have setters, so other code can
 * build them directly. When the JSON has no channels key, Gson leaves the list null.
 */
package com.tv.smartiptv.smartiptv.model;

import java.util.List;

/**
 * The server's channel list (ch.php); a channel also stands for a playlist entry and a favourite
 */
public class ChannelModel {
    private int status;
    private List<ChannelsBean> channels;

    public int getStatus() {
        return status;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public static class ChannelsBean {
        private String name;
        private String url;
        private String logo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
