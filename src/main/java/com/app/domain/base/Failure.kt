/*
 * Result case wrapping any thrown error; through Nothing it fits every Result type.
 */
package com.app.domain.base

data class Failure(val throwable: Throwable) : Result<Nothing>()
