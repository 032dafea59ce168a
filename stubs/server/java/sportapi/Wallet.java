/*
 * Part of the API stand-in: the wallet: balance, bank cards, withdrawal password, withdrawing.
 */
package sportapi;

class Wallet {

	static void register(ApiServer server) {
	}
}
