// Stands in for the update-app library (com.vector.update_app), which no registry serves: holds the app-wide
// ExceptionHandler, or null when none is set.
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {
    private static ExceptionHandler handler;

    public static ExceptionHandler getInstance() {
        return handler;
    }
}
