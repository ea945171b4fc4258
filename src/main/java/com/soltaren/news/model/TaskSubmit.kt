/*
 * Empty class with no fields; only its type can carry meaning.
 */
package com.soltaren.news.model

class TaskSubmit
