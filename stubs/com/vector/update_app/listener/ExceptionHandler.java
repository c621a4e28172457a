// Stands in for the update-app library (com.vector.update_app), which no registry serves: a handler for the
// exceptions its dialogs catch.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
