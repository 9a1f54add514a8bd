/*
 * Singleton Result case signalling no network connection; it carries no further details.
 */
package com.app.domain.base

object NetworkConnectionFailure : Result<Nothing>()
