package com.melnelor.dcc.orup;

import com.melnelor.dcc.orup.helper.LoadThreadLocalLoginInfoFilter;
import com.melnelor.dcc.orup.webservice.ORUPWebService;
import com.melnelor.dcc.orup.webservice.RSORUPService;

import java.util.Collections;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

/**
 * ORUP 启动类：REST(/dcc/orup/v1)、SOAP(/services/orup)、JAX-RS(/services/rs/orup)
 */
@SpringBootApplication(scanBasePackages = "com.melnelor")
public class ORUPApplication {

	public static void main(String[] args) {
		SpringApplication.run(ORUPApplication.class, args);
	}

	/** 排在登录过滤器之后，把会话中的用户和IP放到请求线程上 */
	@Bean
	public FilterRegistrationBean<LoadThreadLocalLoginInfoFilter> loadThreadLocalLoginInfoFilter() {
		FilterRegistrationBean<LoadThreadLocalLoginInfoFilter> registration = new FilterRegistrationBean<>(new LoadThreadLocalLoginInfoFilter());
		registration.addUrlPatterns("/dcc/*");
		return registration;
	}

	@Bean
	public Endpoint orupWebService(Bus bus) {
		EndpointImpl endpoint = new EndpointImpl(bus, new ORUPWebService());
		// Publishing happens while the bean is being created, so the endpoint goes live as the
		// context starts; the bean is returned so the context holds it.
		endpoint.publish("/orup");
		return endpoint;
	}

	@Bean
	public RSORUPService rsorupService() {
		return new RSORUPService();
	}

	/**
	 * Takes the RSORUPService bean rather than a new instance, so the resource served over JAX-RS
	 * is the same object the context manages.
	 */
	@Bean
	public Server rsorupServer(Bus bus, RSORUPService rsorupService) {
		JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
		factory.setBus(bus);
		factory.setAddress("/rs");
		factory.setServiceBeans(Collections.singletonList(rsorupService));
		// create() builds and starts the server, so it begins serving once this bean exists.
		return factory.create();
	}
}
