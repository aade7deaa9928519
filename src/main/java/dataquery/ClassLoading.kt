/*
 * Adds to QueryRunner a loadClass operation that takes a class name.
 */
package dataquery

interface ClassLoading : QueryRunner {

    fun loadClass(className : String)

}
