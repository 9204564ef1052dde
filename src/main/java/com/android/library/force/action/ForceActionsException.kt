/*
 * Exception that carries only a message, with no extra fields.
 */
package com.android.library.force.action

class ForceActionsException(message: String) : Exception(message)
