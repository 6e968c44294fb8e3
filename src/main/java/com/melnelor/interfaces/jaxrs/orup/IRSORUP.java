/*
 * JAX-RS contract rooted at /orup with two GET operations: one returns JSON text and takes a
 * jsoncallback query parameter, the other returns a plain-text boolean for a given login name.
 */
package com.melnelor.interfaces.jaxrs.orup;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/orup")
public interface IRSORUP {

	@GET
	@Path("/get")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String get(@QueryParam("jsoncallback") String jsoncallback);

	@GET
	@Path("/userAvailable")
	@Produces(MediaType.TEXT_PLAIN)
	boolean userAvailable(@QueryParam("userLoginName") String userLoginName);
}
