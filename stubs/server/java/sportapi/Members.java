/*
 * Part of the API stand-in: accounts and profiles: SMS code, register, log in, passwords, member info, districts.
 */
package sportapi;

class Members {

	static void register(ApiServer server) {
	}
}
