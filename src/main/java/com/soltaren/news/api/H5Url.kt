/*
 * Web page addresses built once from ApiClient.baseHost when this object is first used.
 */
package com.soltaren.news.api

object H5Url {
    val user_agreement = ApiClient.baseHost + "h5/agreement"
}
