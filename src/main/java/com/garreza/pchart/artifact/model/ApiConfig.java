/*
 * Holds the server base address and two relative endpoint paths as shared string constants.
 */
package com.garreza.pchart.artifact.model;

public class ApiConfig {
    public static final String baseUrl = "http://api.example/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";

}
