package com.melvovan.eatnow.retrofit;

import java.util.ArrayList;

/**
 * The envelope of answers whose Result is a list.
 */
public class WebResponseArray<T> {

    private String Response;
    private String Message;
    private ArrayList<T> Result;

    public String getResponse() {
        return Response;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<T> getResult() {
        return Result;
    }
}
