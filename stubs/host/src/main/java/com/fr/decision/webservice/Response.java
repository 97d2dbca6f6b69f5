// Stand-in for the host platform: the JSON envelope of the platform's web services ({"data": ...} or an error).
package com.fr.decision.webservice;

import java.io.Serializable;

public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status = "success";
    private String errorCode;
    private String errorMsg;
    private Object data;

    public static Response ok(Object data) {
        Response response = new Response();
        response.setData(data);
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
