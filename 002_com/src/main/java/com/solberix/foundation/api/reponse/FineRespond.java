/*
 * Response envelope that carries a success flag, a status code, a message, a payload and optional
 * error details. The success factories keep the defaults: success true, code 200, message
 * "success" and an empty list as data. Every fail overload first calls fail() to switch to code
 * 500, message "fail" and success false, and then fills in only the error fields it receives.
 * equals, hashCode and clone each cover all seven fields.
 */
package com.solberix.foundation.api.reponse;

import com.fr.stable.AssistUtils;

import java.util.Collections;

public class FineRespond {
    static final String SUCCESS_CODE = "200";
    static final String FAIL_CODE = "500";
    static final String FAIL = "fail";
    static final String SUCCESS = "success";

    private boolean success = true;
    private String code = SUCCESS_CODE;
    private String message = SUCCESS;
    /**
     * An immutable empty list, so success() without data gives an empty list from getData rather
     * than null.
     */
    private Object data = Collections.emptyList();
    /**
     * The three error fields stay null unless a fail overload or a setter fills them.
     */
    private String errorCode;
    private Object detailErrorMsg;
    private String errorMsg;

    /**
     * 成功，仅带状态码的success方法
     *
     * @return
     */
    public static FineRespond success() {
        return new FineRespond();
    }

    /**
     * 成功
     *
     * @param data 需要返回的数据
     * @return
     */
    public static FineRespond success(Object data) {
        // setData replaces the default empty list with whatever is passed, null included.
        FineRespond fineRespond = success();
        fineRespond.setData(data);
        return fineRespond;
    }

    /**
     * 失败，默认状态码
     *
     * @return
     */
    public static FineRespond fail() {
        FineRespond fineRespond = new FineRespond();
        fineRespond.setCode(FAIL_CODE);
        fineRespond.setMessage(FAIL);
        fineRespond.setSuccess(false);
        return fineRespond;
    }

    /**
     * 失败 带错误码 错误信息
     *
     * @param errorCode
     * @param errorMsg
     * @return
     */
    public static FineRespond fail(String errorCode, String errorMsg) {
        // detailErrorMsg is left null here.
        FineRespond fineRespond = FineRespond.fail();
        fineRespond.setErrorCode(errorCode);
        fineRespond.setErrorMsg(errorMsg);
        return fineRespond;
    }

    /**
     * 失败 带错误码
     *
     * @param errorCode
     * @return
     */
    public static FineRespond fail(String errorCode) {
        // errorMsg and detailErrorMsg stay null here.
        FineRespond fineRespond = FineRespond.fail();
        fineRespond.setErrorCode(errorCode);
        return fineRespond;
    }

    /**
     * 失败，带错误码、错误信息、具体错误信息
     *
     * @param errorCode
     * @param errorMsg
     * @param detailErrorMsg
     * @return
     */
    public static FineRespond fail(String errorCode, String errorMsg, Object detailErrorMsg) {
        FineRespond fineRespond = FineRespond.fail();
        fineRespond.setErrorCode(errorCode);
        fineRespond.setErrorMsg(errorMsg);
        fineRespond.setDetailErrorMsg(detailErrorMsg);
        return fineRespond;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getDetailErrorMsg() {
        return detailErrorMsg;
    }

    public void setDetailErrorMsg(Object detailErrorMsg) {
        this.detailErrorMsg = detailErrorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Compares all seven fields with AssistUtils.equals, and any object that is not a FineRespond,
     * null included, is unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineRespond
                && AssistUtils.equals(success, ((FineRespond) o).success)
                && AssistUtils.equals(code, ((FineRespond) o).code)
                && AssistUtils.equals(message, ((FineRespond) o).message)
                && AssistUtils.equals(data, ((FineRespond) o).data)
                && AssistUtils.equals(errorCode, ((FineRespond) o).errorCode)
                && AssistUtils.equals(detailErrorMsg, ((FineRespond) o).detailErrorMsg)
                && AssistUtils.equals(errorMsg, ((FineRespond) o).errorMsg);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, in a different order.
        return AssistUtils.hashCode(code, message, data, success, errorCode, detailErrorMsg, errorMsg);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies each field through its setter into a new instance, so the data and detailErrorMsg
     * objects are shared with the original rather than copied.
     */
    @Override
    public FineRespond clone() {
        FineRespond clone = new FineRespond();
        clone.setSuccess(success);
        clone.setCode(code);
        clone.setMessage(message);
        clone.setErrorCode(errorCode);
        clone.setErrorMsg(errorMsg);
        clone.setData(data);
        clone.setDetailErrorMsg(detailErrorMsg);
        return clone;
    }
}
