/*
 * Username and password pair that BackendHandler encodes into a Basic authorization header.
 */
package de.miletix.networking

data class Authorization(val username: String, val password: String)
