/*
 * Converts objects between classes by delegating to an injected Dozer Mapper. It logs each request
 * at trace level and logs any mapping failure at error level before rethrowing it.
 */
package su.obvaza.cashserver.cashtree.domain.converter;

import org.dozer.Mapper;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DomainConverterImpl implements DomainConverter {
	
	private static final Logger log = LoggerFactory.getLogger(DomainConverterImpl.class);
	
    @Autowired
    public Mapper mapper;

    public <T> T convert(Object obj, Class<T> clazz) {
    	try {
			// obj must be non-null, because its class name is read for this message before mapping
			// starts.
			log.trace("convert " + obj.getClass().getName() + " to " + clazz.getName());
	        return mapper.map(obj, clazz);
		} catch (MappingException e) {
			log.error(e.getMessage(), e);
			// The caller still receives the original MappingException; logging only records it.
			throw e;
		}
    }

}
