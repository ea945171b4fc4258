/*
 * Empty class; NetCallBack posts one through EventBusUtil when a logged-in request gets status
 * 401.
 */
package com.soltaren.news.model

class Logout
