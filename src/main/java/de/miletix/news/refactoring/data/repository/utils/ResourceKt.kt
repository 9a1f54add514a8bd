/*
 * Wraps new data in a Resource that keeps the original status and error.
 */
package de.miletix.news.refactoring.data.repository.utils

fun <O, N> Resource<out O>.changeData(data: N?): Resource<N> =
    Resource(status, data, error)
