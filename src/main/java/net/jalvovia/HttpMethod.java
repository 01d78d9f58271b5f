/*
 * Lists two HTTP request methods, each carrying its verb as text.
 */
package net.jalvovia;

public enum HttpMethod {

    GET("GET"),
    POST("POST");

    public String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
