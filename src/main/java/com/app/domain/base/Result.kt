/*
 * Root of the closed Result hierarchy; being covariant, a Result of a subtype widens to a Result
 * of its supertype.
 */
package com.app.domain.base

sealed class Result<out T>
