/*
 * Reads an M3U playlist from Constant.CHANNEL_FILE_PATH into a list of channel beans.
 * getChannelFromFile reads the file line by line and hands each line to addLine, which opens a new
 * channel for each #EXTINF line and gives the next URL line to the most recently added channel, so
 * the list keeps the order of the file.
 */
package com.tv.smartiptv.smartiptv.util;

import android.text.TextUtils;

import com.tv.smartiptv.smartiptv.model.ChannelModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static List<ChannelModel.ChannelsBean> getChannelFromFile() {

        List<ChannelModel.ChannelsBean> channels = new ArrayList<>();
        ChannelModel.ChannelsBean channel = new ChannelModel.ChannelsBean();

        File f = new File(Constant.CHANNEL_FILE_PATH);

        // A missing file yields an empty list; an IOException while reading is printed and the
        // channels parsed so far are returned.
        if (f.exists()) {

            try (InputStream instream = new FileInputStream(f);
                 InputStreamReader inputreader = new InputStreamReader(instream);
                 BufferedReader buffreader = new BufferedReader(inputreader)) {

                String line = buffreader.readLine();
                addLine(line, channels, channel);

                // The final readLine returns null, which is still passed to addLine; addLine
                // ignores null and empty lines.
                while (line != null) {
                    line = buffreader.readLine();
                    addLine(line, channels, channel);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return channels;
    }

    // Parses one M3U line: "#EXTINF:" lines start a new channel, other non-comment lines set the last channel's url
    private static void addLine(String line, List<ChannelModel.ChannelsBean> channels, ChannelModel.ChannelsBean channel) {

        if (!TextUtils.isEmpty(line)) {

            if (line.startsWith("#EXTINF:")) {

                String content = line.replace("#EXTINF:", "");

                // For #EXTINF:-1 tvg-logo="a.png",News the split gives the attribute part and
                // News, and the last field becomes the name, so a name containing a comma keeps
                // only its final piece.
                String[] str = content.split(",");

                if (str.length > 0) {

                    if (!TextUtils.isEmpty(str[str.length-1])) {
                        channel = new ChannelModel.ChannelsBean();
                        channel.setName(str[str.length - 1]);
                    }

                    if (!TextUtils.isEmpty(str[0]) && str[0].contains("logo")) {
                        // Attributes are split at spaces; the tvg-logo token loses its key and its
                        // quotes, leaving a.png, and a leading -1 is stripped when no space
                        // separates the duration from the attribute.
                        String[] logo = str[0].split(" ");
                        for (String key : logo) {
                            if (key.contains("tvg-logo")) {
                                key = key.replace("tvg-logo=", "");
                                key = key.replace("\"", "");
                                key = key.replaceFirst("^-1", "");
                                channel.setLogo(key);
                            }
                        }
                    }
                }
                channels.add(channel);
            } else if (!line.startsWith("#")) {

                // URL lines that come before the first #EXTINF are dropped, and a later URL line
                // overwrites an earlier one for the same channel.
                if (channels.size() > 0) {
                    channels.get(channels.size() - 1).setUrl(line);
                }
            }
        }
    }

}
