package app.db.base;

import java.util.List;

/**
 * Saves lists of entities and exposes their types.
 *
 * @param <T>
 */
public interface Repository<T> {
    boolean saveAll(List<T> lstObject);
    boolean saveAllByFlag(List<T> lstObject,boolean isTimestamp);
    /**
     * Generic T is erased at runtime, so implementations return these classes explicitly.
     */
    Class<T[]> getArrayType();
    Class<T> getEntityType();
}
