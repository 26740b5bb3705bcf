/*
 * Builds request credentials. Each instance takes a millisecond timestamp, an eight-digit random
 * nonce and an MD5 token of user name plus password, and signs them once, in the constructor. The
 * no-argument constructor copies the account from Constant at that moment, so a later login needs
 * a new instance. Callers read the signature, timestamp, nonce and user id through the getters;
 * the token and password are not exposed.
 */
package com.tv.smartiptv.smartiptv.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TokenGenerator {

    private String userName;
    private String passWd;
    private String uId;
    private String timeStamp;
    private String _token;
    private String nonce;
    private String signature;

    public TokenGenerator() {
        userName = Constant.USER_NAME;
        passWd = Constant.PASSWORD;
        uId = Constant.USER_ID;
        setSignature();
    }

    public TokenGenerator(String userName, String passWd, String uId) {
        this.userName = userName;
        this.passWd = passWd;
        this.uId = uId;
        setSignature();
    }

    // Signature is the SHA1 of the sorted concatenation of token, nonce and timestamp
    private void setSignature() {
        // These three calls must run before the list is built, because the signature reads all
        // three fields.
        setTimeStamp();
        setNonce();
        setSmallToken();
        List<String> tempList = new ArrayList<>();
        tempList.add(_token);
        tempList.add(nonce);
        tempList.add(timeStamp);
        // The sort is lexicographic, so the join order depends on the values: a nonce starting
        // with 0 comes before a timestamp starting with 1, and a token starting with a letter
        // comes last.
        Collections.sort(tempList);
        StringBuilder str = new StringBuilder();
        for (String item : tempList){
            str.append(item);
        }

        this.signature = SHA1Util.encode(str.toString());
    }

    private void setTimeStamp(){
        // This timestamp is in milliseconds, while TimeStampUtil returns seconds.
        timeStamp = String.valueOf(System.currentTimeMillis());
    }

    private void setSmallToken(){
        _token = MD5Util.md5(userName + passWd);
        Log.e("TokenGenerator", userName + "***");
    }

    private void setNonce() {
        StringBuffer sb = new StringBuffer();
        // Each of the eight digits is 0 to 9 and leading zeros are kept, so a nonce such as
        // 04718263 is possible.
        for (int i = 0; i < 8; i++) {
            sb.append(new Random().nextInt(10));
        }
        nonce = sb.toString();
    }

    public String getSignature() {
        return signature;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getuId() {
        return uId;
    }

    public String getNonce() {
        return nonce;
    }
}
