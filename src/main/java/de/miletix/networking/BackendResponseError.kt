/*
 * Exception carrying a response code, which is 520 unless the caller supplies one, plus an
 * optional cause.
 */
package de.miletix.networking

class BackendResponseError : Exception {

    var responseCode = 520
    
    constructor( exceptionMessage: String, responseCode: Int = 520) : super(exceptionMessage) {
        this.responseCode = responseCode
    }
    
    constructor( exceptionMessage: String, responseCode: Int = 520, reason: Throwable) : super(exceptionMessage, reason) {
        this.responseCode = responseCode
    }
    
}
