/*
 * Pairs one integer amount with a mutable selection flag, unselected by default.
 */
package com.soltaren.news.model.user

class MoneyNumberBean (
        var select : Boolean = false,
        var amount : Int = 0
)
