/*
 * Stand-in for the routines SDK's ErrorContents (not served by any registry): the message the
 * routines app shows in its error dialog for an action or condition.
 */
package com.samsung.android.sdk.routines.v3.data;

public class ErrorContents {
    private final String message;

    ErrorContents(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final String message;

        public Builder(String message) {
            this.message = message;
        }

        public ErrorContents build() {
            return new ErrorContents(message);
        }
    }
}
