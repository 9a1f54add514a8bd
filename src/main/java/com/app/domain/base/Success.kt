/*
 * Result case holding the produced value; covariant in T, like Result.
 */
package com.app.domain.base

data class Success<out T>(val value: T) : Result<T>()
