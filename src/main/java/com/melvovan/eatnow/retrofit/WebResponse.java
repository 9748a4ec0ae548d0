package com.melvovan.eatnow.retrofit;

/**
 * The envelope of every answer: a status in Response ("Success", "token_expire" or anything
 * else), a Message to show and the Result.
 */
public class WebResponse<T> {

    private String Response;
    private String Message;
    private T Result;

    public String getResponse() {
        return Response;
    }

    public String getMessage() {
        return Message;
    }

    public T getResult() {
        return Result;
    }
}
