package com.belvomex.capture.troy;

/**
 * Who sees the input events of a CaptureExtension: this application alone, or also the other
 * applications that use CaptureExtension.
 */
public enum ExtensionScope {
    LOCAL, GLOBAL
}
