/*
 * Wraps one string field, Response, exposed through getMsg and setMsg.
 */
package com.melvovan.eatnow.retrofit.entities;

public class ResponseMessage {

    private String Response;

    public String getMsg() {
        return Response;
    }

    public void setMsg(String msg) {
        this.Response = msg;
    }


}
