// Stand-in for Sourcepoint's user action kinds (com.sourcepoint.gdpr_cmplibrary.ActionType); plain
// stand-in written from the app's callers, which only print it.
package com.sourcepoint.gdpr_cmplibrary;

public enum ActionType {
    SHOW_OPTIONS, REJECT_ALL, ACCEPT_ALL, SAVE_AND_EXIT, DISMISS
}
