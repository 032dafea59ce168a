/*
 * Part of the API stand-in: activities: detail, creating one, my activities and their sign-ups.
 */
package sportapi;

class Activities {

	static void register(ApiServer server) {
	}
}
