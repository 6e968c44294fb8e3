/*
 * Defines two constant path prefixes, one for each API version, as shared strings.
 */
package com.melnelor.dcc.orup.controller;

public class ORUPRestURL {
	public final static String V1 = "/dcc/orup/v1";
	public final static String V2 = "/dcc/orup/v2";
}
