/*
 * Part of the API stand-in: browsing and search: booking lists by kind, filters, searches and the feedback board.
 */
package sportapi;

class Browse {

	static void register(ApiServer server) {
	}
}
