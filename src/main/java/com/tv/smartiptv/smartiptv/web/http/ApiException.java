/*
 * Unchecked exception that carries a message meant for the user. The int constructor maps a result
 * code to fixed text through a private switch. The string constructor takes the message as given.
 */
package com.tv.smartiptv.smartiptv.web.http;

/**
 * 自定义异常
 */

public class ApiException extends RuntimeException {

    public static final int USER_NOT_EXIST = 100;
    public static final int WRONG_PASSWORD = 101;
    /**
     * token过期解析异常
     **/
    public static final int TOKEN_FAIL = 4001;

    public ApiException(int resultCode) {
        // Only the mapped message reaches RuntimeException. The numeric code itself is not kept on
        // the exception.
        this(getApiExceptionMessage(resultCode));
    }


    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码对错误信息进行一个转换，再显示给用户
     *
     * @param code value of err
     * @return String for code
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {

            case TOKEN_FAIL:
                message = "Login error or account expired, please login again";
                break;
            case USER_NOT_EXIST:
                message = "该用户不存在";
                break;
            case WRONG_PASSWORD:
                message = "Error,please try again";
                break;
            // Any code other than the three constants falls through to this generic text rather
            // than failing.
            default:
                message = "未知错误";
        }

        return message;
    }


}
