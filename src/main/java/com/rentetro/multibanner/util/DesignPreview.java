/*
 * Callback contract for anything that can redraw its banner design preview.
 */
package com.rentetro.multibanner.util;

public interface DesignPreview {
    void reloadDesignPreview();
}
