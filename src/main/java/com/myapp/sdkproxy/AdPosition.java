/*
 * Enum with no constants, so null is the only AdPosition callers can pass.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
}
