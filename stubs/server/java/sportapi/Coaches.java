/*
 * Part of the API stand-in: coaches: detail and courses.
 */
package sportapi;

class Coaches {

	static void register(ApiServer server) {
	}
}
