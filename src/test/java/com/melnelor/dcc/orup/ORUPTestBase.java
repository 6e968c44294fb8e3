/*
 * Starts the whole application on a random port and gives subclasses two ways in. REST calls go
 * through MockMvc, with helpers that add HTTP Basic credentials and unwrap the "data" of the
 * Result answer. The SOAP and JAX-RS services are reached over real HTTP on the injected port.
 * Every subclass shares this application context, so data one test changes stays changed for the
 * next.
 */
package com.melnelor.dcc.orup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dcc.orup.adapter.ORUPAdapter;
import com.melnelor.dcc.orup.controller.ORUPRestURL;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The application as ORUPApplication joins it, with the stand-ins of stubs/: REST through MockMvc, the rest over HTTP. */
@SpringBootTest(classes = ORUPApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class ORUPTestBase {

	/**
	 * Drives the REST endpoints in-process.
	 */
	@Autowired
	protected MockMvc mvc;

	/**
	 * Lets tests read and restore data directly, bypassing REST.
	 */
	@Autowired
	protected ORUPAdapter orupAdapter;

	/**
	 * The random port the server listens on, used by http.
	 */
	@LocalServerPort
	protected int port;

	protected final ObjectMapper mapper = new ObjectMapper();

	/**
	 * For example, "admin" and "admin123" become "Basic " followed by the Base64 of
	 * "admin:admin123" in UTF-8.
	 */
	protected static String basic(String loginName, String password) {
		return "Basic " + Base64.getEncoder().encodeToString((loginName + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Every call sends the credentials again, so no session is needed between calls.
	 */
	protected MvcResult perform(MockHttpServletRequestBuilder request, String loginName, String password) throws Exception {
		return mvc.perform(request.header("Authorization", basic(loginName, password))).andReturn();
	}

	/** the "data" of a REST call's Result, signed in as loginName */
	protected JsonNode data(MockHttpServletRequestBuilder request, String loginName, String password) throws Exception {
		MvcResult result = perform(request, loginName, password);
		// Read as UTF-8 so Chinese text decodes; a JSON null data gives a NullNode, and a missing
		// "data" gives Java null.
		return mapper.readTree(result.getResponse().getContentAsString(StandardCharsets.UTF_8)).get("data");
	}

	/**
	 * uriVariables fill the {n} and {g} placeholders of path, encoded by MockMvc.
	 */
	protected JsonNode getAsAdmin(String path, Object... uriVariables) throws Exception {
		return data(MockMvcRequestBuilders.get(ORUPRestURL.V1 + path, uriVariables), "admin", "admin123");
	}

	protected JsonNode postAsAdmin(String path, Object... uriVariables) throws Exception {
		return data(MockMvcRequestBuilders.post(ORUPRestURL.V1 + path, uriVariables), "admin", "admin123");
	}

	/**
	 * A POST with form parameters; pwdType 0 is the login password and 1 the signature password.
	 */
	protected static MockHttpServletRequestBuilder changePassword(String oldPwd, String newPwd, int pwdType) {
		return MockMvcRequestBuilders.post(ORUPRestURL.V1 + "/user/password/update").param("oldPwd", oldPwd).param("newPwd", newPwd)
				.param("pwdType", String.valueOf(pwdType));
	}

	/** the field of each element, as text */
	protected static List<String> values(JsonNode nodes, String field) {
		List<String> result = new ArrayList<>();
		// On an array this walks the elements in order; an element without the field makes the
		// call throw and the test fail.
		nodes.forEach(node -> result.add(node.get(field).asText()));
		return result;
	}

	/**
	 * A null soapBody sends a GET; otherwise the body is POSTed inside a SOAP envelope that binds
	 * the d: prefix the callers use.
	 */
	protected String http(String path, String soapBody) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
		if (soapBody != null) {
			request.header("Content-Type", "text/xml;charset=UTF-8").POST(HttpRequest.BodyPublishers.ofString(
					"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:d=\"http://www.melnelor.com.cn/dap\"><s:Body>"
							+ soapBody + "</s:Body></s:Envelope>"));
		}
		// The body is returned whatever the status, so callers check its content.
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
	}
}
