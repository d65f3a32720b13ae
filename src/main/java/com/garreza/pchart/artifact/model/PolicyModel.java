/*
 * Plain holder for a response: status code, message, and a nested object carrying policy content
 * text, plus named code constants.
 */
package com.garreza.pchart.artifact.model;

public class PolicyModel  {

    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {

        public String privContent;
    }
}
