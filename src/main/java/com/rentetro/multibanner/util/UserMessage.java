/*
 * Contract for displaying a message as a toast or snackbar.
 */
package com.rentetro.multibanner.util;

public interface UserMessage {
    public boolean showToast(String message);
    public boolean showSnackBar(String message);
}
