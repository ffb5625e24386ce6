/*
 * Declares the same two method signatures as PreloadDao, each taking an object and a property
 * name.
 */
package su.obvaza.rll.core;

public interface PreloadService {

    Object preloadCollection(Object object, String propertyName);
    Object preloadBaseEntity(Object object, String propertyName);

}
