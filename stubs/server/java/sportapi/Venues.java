/*
 * Part of the API stand-in: venues: detail, the courts' hours of a day.
 */
package sportapi;

class Venues {

	static void register(ApiServer server) {
	}
}
