/*
 * An unchecked exception, so callers need not declare or catch it.
 */
package com.dratetor.router.utils

class NotFoundComponentException(message: String) : RuntimeException(message)
