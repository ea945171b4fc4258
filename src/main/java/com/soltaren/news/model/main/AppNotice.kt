/*
 * Notice response: message, status and an optional result with title and content.
 */
package com.soltaren.news.model.main

class AppNotice constructor(val message: Any, val result: Result?, val status: Int) {

    class Result(val content: String?, val id: Int, val title: String?)
}
