/*
 * Shared compile-time constants, inlined where they are used.
 */
package com.soltaren.news.common

object PublicConstants {
    const val wxAppId = "wx_app_id"
}
