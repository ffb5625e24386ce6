/*
 * Declares one generic conversion of any object into an instance of a requested class.
 */
package su.obvaza.cashserver.cashtree.domain.converter;

public interface DomainConverter {
	<T> T convert(Object obj, Class<T> clazz);
}
