// Stand-in for AppNexus' request result (com.appnexus.opensdk.ResultCode); plain stand-in written
// from the app's callers, which only print it.
package com.appnexus.opensdk;

public enum ResultCode {
    SUCCESS, INVALID_REQUEST, UNABLE_TO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
