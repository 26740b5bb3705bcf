/*
 * Direct checks of the static helpers in util and of ApiException's messages. They run under
 * Robolectric so ShadowBuild can set the manufacturer and model. The token test sets the static
 * Constant.USER_NAME and PASSWORD before building the generators, so both generators are checked
 * against the same token string.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.InfoUtil;
import com.tv.smartiptv.smartiptv.util.JsonUtility;
import com.tv.smartiptv.smartiptv.util.SizeUtil;
import com.tv.smartiptv.smartiptv.util.TokenGenerator;
import com.tv.smartiptv.smartiptv.util.TokenUtil;
import com.tv.smartiptv.smartiptv.util.UrlUtil;
import com.tv.smartiptv.smartiptv.web.http.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void urlUtilEncryptsAndDecryptsBack() {
        // Round trip with a 16-character key: the ciphertext must be non-empty, must differ from
        // the input and must decrypt back to it.
        String encrypted = UrlUtil.encrypt("http://host/live/channel-1.m3u8", "0123456789abcdef");
        assertNotEquals("", encrypted);
        assertNotEquals("http://host/live/channel-1.m3u8", encrypted);
        assertEquals("http://host/live/channel-1.m3u8", UrlUtil.decrypt(encrypted, "0123456789abcdef"));
    }

    @Test
    public void tokenSignatureIsTheSha1OfTheSortedTokenNonceAndTime() throws Exception {
        Constant.USER_NAME = "a";
        Constant.PASSWORD = "bc";
        for (TokenGenerator generator : new TokenGenerator[]{new TokenGenerator(), new TokenGenerator("a", "bc", "7")}) {
            // The signature is recomputed independently: the token string, nonce and timestamp are
            // sorted lexicographically, joined and hashed with SHA-1.
            String[] parts = {"900150983cd24fb0d6963f7d28e17f72", generator.getNonce(), generator.getTimeStamp()};
            Arrays.sort(parts);
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes());
            // Formats the digest as 40 zero-padded lower-case hex digits, because BigInteger drops
            // leading zeros.
            assertEquals(String.format("%040x", new BigInteger(1, sha1)), generator.getSignature());
        }
        // setToken with the same user and password must store exactly the token string used above
        // in Constant.TOKEN.
        TokenUtil.setToken("a", "bc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Constant.TOKEN);
    }

    @Test
    public void apiExceptionMapsItsCodesToMessages() {
        assertEquals("Login error or account expired, please login again", new ApiException(ApiException.TOKEN_FAIL).getMessage());
        assertEquals("该用户不存在", new ApiException(ApiException.USER_NOT_EXIST).getMessage());
        assertEquals("Error,please try again", new ApiException(ApiException.WRONG_PASSWORD).getMessage());
        // Code 0 has no mapping and gets the default message.
        assertEquals("未知错误", new ApiException(0).getMessage());
    }

    @Test
    public void deviceNameScreenSizeAndJson() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G950F");
        assertEquals("Samsung SM-G950F", InfoUtil.getDeviceName());
        // A lower-case manufacturer is capitalised, giving "Samsung". When the model already
        // begins with the manufacturer, the name is not prefixed a second time and the model's
        // words are capitalised: "Google" with "Google pixel 7" gives "Google Pixel 7".
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google pixel 7");
        assertEquals("Google Pixel 7", InfoUtil.getDeviceName());
        assertEquals(13.79, SizeUtil.getSize(1920, 1080, 160), 0.01);
        ChannelModel.ChannelsBean channel = new ChannelModel.ChannelsBean();
        channel.setName("News");
        // Serialises the bean and parses it back; the name must survive the round trip.
        String json = JsonUtility.ObjToJson(channel);
        assertEquals("News", ((ChannelModel.ChannelsBean) JsonUtility.JsonToObj(ChannelModel.ChannelsBean.class, json)).getName());
    }
}
