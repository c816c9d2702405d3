/*
 * Declares no methods; init and addInitListener accept it but never call it.
 */
package com.myapp.sdkproxy;

public interface OnInitListener {
}
