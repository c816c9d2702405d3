/*
 * Empty type; getPayRecord in account.TextUtils2 always returns it as null.
 */
package com.myapp.sdkproxy;

public class AdPoint {
}
