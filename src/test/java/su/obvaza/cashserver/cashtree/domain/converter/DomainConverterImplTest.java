/*
 * Checks that DomainConverterImpl, taken from a Spring context where a DozerBeanMapper is
 * registered as a bean, copies the code, name, column span and icon of an ActionpanelitemV174 into
 * a new ActionpanelitemServerV226.
 */
package su.obvaza.cashserver.cashtree.domain.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.dozer.DozerBeanMapper;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import ru.selnedor.cashadmin.domain.ActionpanelitemServerV226;
import ru.selnedor.cashadmin.domain.ActionpanelitemV174;

class DomainConverterImplTest {

	@Test
	void convertsWithTheMapperThatSpringInjects() {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.registerBean(DozerBeanMapper.class);
			context.registerBean(DomainConverterImpl.class);
			// Both beans must be registered before refresh, and getBean only works once the
			// context has been refreshed.
			context.refresh();
			ActionpanelitemV174 item = new ActionpanelitemV174();
			item.setActionpanelitemcode(7);
			item.setName("Оплата");
			item.setColumnspan(2);
			item.setIcon("icon.actionPanel.card");

			// The bean is looked up by the DomainConverter type, not by the class registered.
			ActionpanelitemServerV226 converted = context.getBean(DomainConverter.class).convert(item,
					ActionpanelitemServerV226.class);
			assertEquals(7, converted.getActionpanelitemcode());
			assertEquals("Оплата", converted.getName());
			assertEquals(2, converted.getColumnspan());
			assertEquals("icon.actionPanel.card", converted.getIcon());
		}
	}
}
