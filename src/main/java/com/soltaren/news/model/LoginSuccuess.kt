/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.soltaren.news.model

class LoginSuccuess
