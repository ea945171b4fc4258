/*
 * Returns the MD5 of the text's UTF-8 bytes as 32 lowercase hex digits.
 */
package com.kotlin.basiclib.utils

import java.security.MessageDigest

object MD5EncryptNf {
    @JvmStatic
    fun encode(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
