package app.db.base;

/**
 * Builds the where clause used when updating an entity.
 *
 * @param <T>
 */
public interface WhereClauseBuilder<T> {
    /**
     * A null or empty result makes updateRow call runner.update instead.
     */
    String buildWhereClause(T object);
}
