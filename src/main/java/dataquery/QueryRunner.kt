/*
 * A database that queries a named class, by default with TRUEPREDICATE, returning a tree.
 */
package dataquery

import app.tree.Tree
import database.BaseDatabase

interface QueryRunner : BaseDatabase {

    fun query(className : String, query : String = "TRUEPREDICATE", vararg args : Any?) : Tree<out PropertyQuery>

}
