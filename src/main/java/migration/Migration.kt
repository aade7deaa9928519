/*
 * Declares a migration step that receives a context pairing a ClassLoading source schema with a
 * QueryRunner target.
 */
package migration

import dataquery.ClassLoading
import dataquery.QueryRunner

public interface Migration : MigrationBase {
    public fun migrate(
        migrationContext: MigrationContext
    ): Unit

    public interface MigrationContext {
        public val sourceSchema: ClassLoading
        public val targetSchema: QueryRunner
    }
}
