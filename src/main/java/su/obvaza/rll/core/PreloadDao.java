/*
 * Declares two methods, each taking an object and a property name and returning an Object.
 */
package su.obvaza.rll.core;

public interface PreloadDao {

    Object preloadCollection(Object object, String propertyName);
    Object preloadBaseEntity(Object object, String propertyName);

}
