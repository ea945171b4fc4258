/*
 * Response model holding a nullable list of image items, each with jump URL, sort order and
 * status.
 */
package com.soltaren.news.model.main

class AppImageList(val result: List<ResultItem>?, val status: Int = 0) {

    class ResultItem(  val jumpUrl: String? = null,  val createdAt: String="" ,

                       val pid: Int = 0, val id: Int=0, val sort: Int=0, val title: String="", val content: String? = "",
                       val status: Int=0)

}
